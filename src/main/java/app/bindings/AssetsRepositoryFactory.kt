/*
 * Singleton function object that builds a new ConcreteAssetsStorageManager from a Context, the
 * assets recipe, a StorageManager and a Logger2, passed to the constructor in that order.
 */
package app.bindings

import android.content.Context
import app.logging.Logger2
import storage.StorageManager
import asset.ConcreteAssetsStorageManager as ConcreteAssetStorage
import com.allevan.core.asset.recipe.AssetsRecipe as AssetsConfigurationHolder

object AssetsRepositoryFactory : (Context, AssetsConfigurationHolder, StorageManager, Logger2) -> ConcreteAssetStorage {
    override operator fun invoke(context: Context, recipe: AssetsConfigurationHolder, storageManager: StorageManager, logger: Logger2): ConcreteAssetStorage
        = ConcreteAssetStorage(context, recipe, storageManager, logger)
}
