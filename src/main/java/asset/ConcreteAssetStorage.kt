/*
 * Resolves where downloaded assets live on disk, under the storage manager's root, the configured
 * directory name and a fixed "assets" folder, and hands out the context's bundled AssetManager.
 */
package asset

import android.content.Context
import android.content.res.AssetManager
import app.logging.Logger2
import app.logging.debug
import com.allevan.core.asset.recipe.AssetsRecipe
import storage.StorageManager
import java.io.File

class ConcreteAssetsStorageManager(
    private val context: Context,
    private val assetsConfigurationHolder: AssetsRecipe,
    private val storageManager: StorageManager,
    private val logger: Logger2
) : AssetsStorage {

    override fun getAssetManager(): AssetManager = context.assets

    override suspend fun getDownloadDirectory(): File {
        // Without a loaded configuration no path can be built, so this throws rather than falling
        // back to a default folder.
        val config = this.assetsConfigurationHolder.config.value
            ?: throw AssetsException.NoConfigurationException(null)
        // For example, root r and directory name "city" give r/city/assets, which is created on
        // every call if absent.
        return File(File(storageManager.directory(), config.directoryName), "assets").apply {
            mkdirs()
        }
    }

    override suspend fun deleteAssetsExcept(assets: Set<String>) {
        getDownloadDirectory().listFiles()?.forEach file@{ file ->
            if (!assets.contains(file.name)) {
                return@file
            }
            logger.debug("Cleaned ${file.name}")
            file.delete()
        }
    }
}
