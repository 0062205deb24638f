/*
 * Contract for looking up, downloading, listing, cleaning and opening assets. Every method except
 * getAsset suspends, and the stream getter may return null.
 */
package asset

import com.allevan.core.asset.recipe.Asset
import java.io.File
import java.io.IOException
import java.io.InputStream

interface AssetsManager {
    suspend fun downloadAsset(asset: Asset): File
    fun getAsset(name: String?): Asset?
    suspend fun cleanUnusedAssets()
    suspend fun loadMissingAssets()
    suspend fun availableAssets(): Set<Asset>
    @Throws(IOException::class)
    suspend fun getAssetInputStream(asset: Asset): InputStream?
}
