/*
 * Singleton function object that builds a new ContextAssetsManager from a Context, an
 * AssetsManager and the assets recipe, passed to its constructor unchanged.
 */
package app.bindings

import android.content.Context
import app.assets.ContextAssetsManager
import asset.AssetsManager
import com.allevan.core.asset.recipe.AssetsRecipe as AssetsConfigurationHolder

object ContextAssetsFactory : (Context, AssetsManager, AssetsConfigurationHolder) -> ContextAssetsManager {
    override operator fun invoke(context: Context, assetsManager: AssetsManager, recipe: AssetsConfigurationHolder): ContextAssetsManager = ContextAssetsManager(context, assetsManager, recipe)
}
