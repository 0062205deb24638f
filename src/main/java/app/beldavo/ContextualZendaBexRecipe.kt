package app.beldavo

import android.content.Context
import app.content.recipe.AssetOverrides
import java.io.File

class ContextualZendaBexRecipe(
    private val context: Context,
    zendaBexConfigHolder: com.allevan.zendabex.recipe.ZendaBexRecipe,
) : ZendaBexRecipe(zendaBexConfigHolder), AssetOverrides {
    /**
     * The asset path equals the final recipeName, "zendaBex", so it cannot drift from the
     * recipe's name.
     */
    override val assetPath = recipeName

    // The given file is ignored; the configuration is always read from the context's overrides directory
    override suspend fun readConfiguration(overrides: File) {
        super.readConfiguration(getOverridesDir(context))
    }
}
