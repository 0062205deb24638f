/*
 * Loads the maps recipe on Android from the context's overrides directory, using the recipe name
 * as the asset path.
 */
package maps.locations

import android.content.Context
import com.allevan.maps.recipe.MapsConfigurationStore
import app.content.recipe.AssetOverrides
import java.io.File

class ContextMapsRecipe(
    private val context: Context,
    mapsConfigurationHolder: MapsConfigurationStore
) : MapsRecipe(mapsConfigurationHolder), AssetOverrides {
    /**
     * MapsRecipe's initializer runs before this one, so recipeName is already set here.
     */
    override val assetPath: String = recipeName

    // Reads from the overrides directory instead of the given file.
    override suspend fun readConfiguration(file: File) {
        super<MapsRecipe>.readConfiguration(super<AssetOverrides>.getOverridesDir(context))
    }
}
