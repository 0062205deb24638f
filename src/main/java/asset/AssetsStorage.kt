/*
 * Contract for the storage behind asset management: the download folder, the bundled AssetManager
 * and deletion.
 */
package asset

import android.content.res.AssetManager
import java.io.File

interface AssetsStorage {
    suspend fun deleteAssetsExcept(assetNames: Set<String>)
    suspend fun getDownloadDirectory(): File
    fun getAssetManager(): AssetManager
}
