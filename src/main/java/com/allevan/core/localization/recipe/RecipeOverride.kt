package com.allevan.core.localization.recipe

import android.content.Context
import app.content.recipe.AssetOverrides
import java.io.File
import kotlinx.serialization.json.Json
import localization.LocalizationProvider

class RecipeOverride(
    private val context: Context,
    localizationProvider: LocalizationProvider,
    json: Json,
) : Recipe(localizationProvider, json), AssetOverrides {
    /**
     * The asset path equals recipeName, "localization".
     */
    override val assetPath = recipeName

    // The given folder is ignored; the strings are always read from the context's overrides directory
    override suspend fun loadConfigurationFrom(configFile: File) {
        super.loadConfigurationFrom(getOverridesDir(context))
    }
}
