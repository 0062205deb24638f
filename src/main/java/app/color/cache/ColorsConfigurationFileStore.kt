package app.color.cache

import android.content.Context
import app.content.recipe.AssetOverrides
import java.io.File

class ColorsConfigurationFileStore(
    val context: Context,
    configurationHolder: ColorsConfigurationStore
): ColorsConfigurationSource(configurationHolder),
    AssetOverrides {

    /**
     * assetPath is fixed from fileName once, at construction.
     */
    override val assetPath: String = fileName

    // Ignores the given file and always loads from the overrides directory.
    override suspend fun load(store: File) {
        // The qualified call takes getOverridesDir from AssetOverrides.
        super.load(super<AssetOverrides>.getOverridesDir(context))
    }
}
