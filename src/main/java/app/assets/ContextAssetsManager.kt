package app.assets

import android.content.Context
import app.content.recipe.AssetOverrides
import asset.AssetsManager
import com.allevan.core.asset.recipe.AssetsRecipe
import java.io.File

/**
 * The assets recipe read from the app's own assets ("assets/config.json") instead of the content.
 */
class ContextAssetsManager(
    private val context: Context,
    assetsManager: AssetsManager,
    recipe: AssetsRecipe,
) : AssetsManagerImpl(assetsManager, recipe), AssetOverrides {

    override val assetPath: String = recipeName

    // The given folder is ignored; the configuration is always read from the overrides directory.
    override suspend fun loadConfigurationFrom(configFile: File) {
        super.loadConfigurationFrom(getOverridesDir(context))
    }
}
