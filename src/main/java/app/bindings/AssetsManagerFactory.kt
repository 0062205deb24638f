/*
 * Singleton function object that wraps an AssetsManager and an AssetsRecipe, imported here as
 * AssetsConfigurationHolder, in a new AssetsManagerImpl on each call.
 */
package app.bindings

import app.assets.AssetsManagerImpl
import asset.AssetsManager
import com.allevan.core.asset.recipe.AssetsRecipe as AssetsConfigurationHolder

object AssetsManagerFactory : (AssetsManager, AssetsConfigurationHolder) -> AssetsManagerImpl {
    override operator fun invoke(assetsManager: AssetsManager, recipe: AssetsConfigurationHolder): AssetsManagerImpl = AssetsManagerImpl(assetsManager, recipe)
}
