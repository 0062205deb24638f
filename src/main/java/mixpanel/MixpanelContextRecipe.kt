package mixpanel

import android.content.Context
import app.content.recipe.AssetOverrides
import com.allevan.mixpanel.recipe.MixpanelRecipe as MixpanelConfigurationHolder
import java.io.File

class MixpanelContextRecipe(
    private val context: Context,
    configurationHolder: MixpanelConfigurationHolder
) : MixpanelRecipe(
    configurationHolder
), AssetOverrides {

    // The given file is ignored; the configuration is read from the overrides directory.
    override suspend fun readConfiguration(p1: File) {
        super.readConfiguration(getOverridesDir(context))
    }

    /**
     * Reuses the recipe name, so the asset path is "mixpanel".
     */
    override val assetPath: String = name
}
