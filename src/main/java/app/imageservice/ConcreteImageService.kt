package app.imageservice

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.webkit.URLUtil
import app.config.AppConfigRepository
import app.logging.Logger2
import app.logging.warn
import asset.AssetsException
import asset.AssetsManager
import com.allevan.core.asset.recipe.Asset
import com.allevan.core.asset.recipe.AssetsRecipe
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import localization.LocalizationService

/**
 * Loads the images of the assets configuration: from the app's bundled content or the downloads,
 * downloading an image first when it is not there yet. Decoded drawables are kept in a memory
 * cache by file name, and weakly by content hash.
 */
class ConcreteImageService(
    val assetsManager: AssetsManager,
    val context: Context,
    private val assetsRecipe: AssetsRecipe,
    val logger: Logger2,
    private val localizationService: LocalizationService,
    val deviceInfo: AppConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : ImageRepository {

    /**
     * An eighth of the heap, in kilobytes.
     */
    val drawableCache: DrawableLruCache = DrawableLruCache((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt())

    val weakCache: MutableMap<String, WeakReference<Drawable>> = ConcurrentHashMap()

    override fun load(
        source: String?,
        allowFallback: Boolean,
        showPlaceholder: Boolean,
        variant: Asset.Format.Variant?
    ): Flow<ImageState> = flow {
        GetImageDrawableCoroutine(this@ConcreteImageService, source.orEmpty(), allowFallback, variant ?: Asset.Format.Variant.ORIGINAL, showPlaceholder)
            .invoke(this)
    }.flowOn(dispatcher)

    override fun intrinsicRatio(source: String): Float? = findConfiguredAsset(source)?.aspectRatio

    /**
     * The configured asset named [name] (or named by its localized string); a URL that names no
     * asset becomes an asset of its own, downloaded on first use.
     */
    fun findAsset(name: String): Asset? =
        findConfiguredAsset(name)
            ?: if (URLUtil.isNetworkUrl(name)) {
                val fileName = name.substringBefore('?').substringAfterLast('/')
                Asset(name = fileName, fileName = fileName, url = name, aspectRatio = 1f)
            } else {
                null
            }

    private fun findConfiguredAsset(name: String): Asset? =
        try {
            assetsManager.getAsset(localizationService.getString(name)) ?: assetsManager.getAsset(name)
        } catch (e: AssetsException.NoConfigurationException) {
            logger.warn("No assets configuration to find $name in", e)
            null
        }

    /**
     * The configured "placeholder" image, shown for names that match no asset.
     */
    suspend fun getFallbackImage(): Drawable? =
        findConfiguredAsset(PLACEHOLDER)?.let { getImageDrawableFromAsset(it, Asset.Format.Variant.ORIGINAL) }

    /**
     * The placeholder image stands for an image that could not be loaded too.
     */
    suspend fun getFailedImage(aspectRatio: Float): Drawable? =
        findConfiguredAsset(PLACEHOLDER)?.let { GetImageDrawableFromAssetCoroutine(this, it, Asset.Format.Variant.ORIGINAL, aspectRatio).invoke() }

    /**
     * True when the download succeeded; a failure is logged.
     */
    suspend fun downloadAsset(asset: Asset): Boolean =
        try {
            assetsManager.downloadAsset(asset)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logger.warn("Couldn't download asset ${asset.name}", e)
            false
        }

    suspend fun getImageDrawableFromAsset(asset: Asset, format: Asset.Format.Variant): Drawable? =
        GetImageDrawableFromAssetCoroutine(this, asset, format, null).invoke()

    fun cacheKeyFor(name: String, format: Asset.Format.Variant, size: Float?): String = "$name:$format:$size"

    /**
     * A copy sharing the cached drawable's state, so bounds and alpha set by one view don't change
     * another's.
     */
    fun wrapDrawable(drawable: Drawable): Drawable =
        drawable.constantState?.newDrawable(context.resources)?.mutate() ?: drawable

    fun hashOf(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * Thumbnails are decoded at a quarter of the size in each direction.
     */
    fun decodeBitmap(bytes: ByteArray, fileExtension: String, asset: Asset, format: Asset.Format.Variant, size: Float?): Drawable? {
        val options = BitmapFactory.Options().apply {
            inSampleSize = if (format == Asset.Format.Variant.THUMBNAIL) 4 else 1
        }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: return null
        return BitmapDrawable(context.resources, bitmap)
    }

    private companion object {
        const val PLACEHOLDER = "placeholder"
    }
}
