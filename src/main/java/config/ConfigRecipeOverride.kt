package config

import android.content.Context
import app.content.recipe.AssetOverrides
import context.GlobalContextHolder
import java.io.File

/**
 * The Core recipe read from the app's bundled overrides (assets/core) instead of the given
 * folder, as the other "recipeOverride" recipes do.
 */
class ConfigRecipeOverride : ConfigRecipe(), AssetOverrides {

    override val assetPath: String get() = recipeName

    override suspend fun loadConfigurationFrom(configFile: File) {
        super.loadConfigurationFrom(getOverridesDir(GlobalContextHolder.resolve<Context>()))
    }
}
