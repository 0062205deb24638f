package asset

import android.content.Context
import android.content.res.AssetManager
import app.logging.Logger2
import app.logging.debug
import app.storage.StorageManager
import com.allevan.core.asset.recipe.AssetsConfigurationHolder
import java.io.File

class ConcreteAssetsStorageManager(
    private val context: Context,
    private val assetsConfigurationHolder: AssetsConfigurationHolder,
    private val storageManager: StorageManager,
    private val logger: Logger2
) : AssetsStorage {

    override fun getAssetManager(): AssetManager = context.assets

    override suspend fun downloadDirectory(): File {
        // Throws when no assets configuration is loaded yet, so the download directory cannot be
        // reached before configuration exists.
        val config = this.assetsConfigurationHolder.configuration.value
            ?: throw AssetsException.NoConfigurationException(null)
        return File(storageManager.getDirectory(config.directoryName), "assets").apply {
            // Creates the directory on each call, so callers can write into it without checking
            // first.
            mkdirs()
        }
    }

    override suspend fun removeAssets(assets: Set<String>) {
        downloadDirectory().listFiles()?.forEach file@{ file ->
            if (!assets.contains(file.name)) {
                return@file
            }
            logger.debug("Cleaned ${file.name}")
            file.delete()
        }
    }
}
