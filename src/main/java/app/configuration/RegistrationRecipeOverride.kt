package app.configuration

import android.content.Context
import app.content.recipe.AssetOverrides
import java.io.File
import registration.RegistrationConfigurationHolder

/**
 * The registration recipe read from the app's bundled assets (the overrides folder) instead of
 * the downloaded content.
 */
class RegistrationRecipeOverride(
    val context: Context,
    configurationHolder: RegistrationConfigurationHolder,
) : RegistrationRecipe(configurationHolder), AssetOverrides {

    override val assetPath: String = recipeName

    override suspend fun loadConfigurationFrom(configFile: File) {
        super.loadConfigurationFrom(super<AssetOverrides>.getOverridesDir(context))
    }
}
