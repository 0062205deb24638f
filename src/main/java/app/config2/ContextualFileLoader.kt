/*
 * Combines a links configuration loader with asset overrides: the asset path mirrors the inherited
 * storage key, and every load goes through the controller's loader.
 */
package app.config2

import app.content.recipe.AssetOverrides
import android.content.Context
import com.allevan.lorroren.links.LinksConfigurationStorage
import java.io.File

class ContextualFileLoader(val context: Context, configHolder: LinksConfigurationStorage) :
    LinksHolderController(configHolder),
    AssetOverrides {

    /**
     * Set once at construction from the inherited storageKey, so overrides and stored links share
     * one key.
     */
    override val assetPath: String = storageKey

    // Always loads from the overrides directory of this loader's context
    override suspend fun loadFrom(file: File) {
        super<LinksHolderController>.loadFrom(super<AssetOverrides>.getOverridesDir(context))
    }
}
