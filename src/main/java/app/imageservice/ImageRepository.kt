package app.imageservice

import com.allevan.core.asset.recipe.Asset
import kotlinx.coroutines.flow.Flow

/**
 * Loads images by asset name or URL, emitting each step of the load.
 */
interface ImageRepository {
    fun load(
        source: String?,
        allowFallback: Boolean,
        showPlaceholder: Boolean,
        variant: Asset.Format.Variant?
    ): Flow<ImageState>

    /**
     * Width-to-height ratio of the named asset, or null when it is unknown.
     */
    fun intrinsicRatio(source: String): Float?
}
