package app.bindings

import android.content.Context
import app.logging.Logging
import app.storage.StorageManager
import asset.ConcreteAssetStorage
import com.allevan.core.asset.recipe.AssetsConfigurationHolder

/**
 * Function object whose four arguments reach the ConcreteAssetStorage constructor unchanged and in
 * order; each call builds a new instance.
 */
object AssetsRepositoryFactory : (Context, AssetsConfigurationHolder, StorageManager, Logging) -> ConcreteAssetStorage {
    override operator fun invoke(context: Context, recipe: AssetsConfigurationHolder, storageManager: StorageManager, logger: Logging): ConcreteAssetStorage
        = ConcreteAssetStorage(context, recipe, storageManager, logger)
}
