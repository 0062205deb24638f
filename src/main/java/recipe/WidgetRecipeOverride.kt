package recipe

import android.content.Context
import app.content.recipe.AssetOverrides
import com.allevan.lorroren.widgets.WidgetCollectionConfigurationStore
import java.io.File

/**
 * The widget recipe read from the app's assets folder of the same name.
 */
class WidgetRecipeOverride(
    val context: Context,
    store: WidgetCollectionConfigurationStore,
) : WidgetRecipe(store), AssetOverrides {

    override val assetPath: String = recipeName

    // Ignores the given folder and always loads from the overrides directory.
    override suspend fun load(folder: File) {
        super.load(super<AssetOverrides>.getOverridesDir(context))
    }
}
