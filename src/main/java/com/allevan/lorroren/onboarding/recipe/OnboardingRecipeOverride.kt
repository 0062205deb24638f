package com.allevan.lorroren.onboarding.recipe

import android.content.Context
import app.content.recipe.AssetOverrides
import java.io.File
import kotlinx.serialization.json.Json

/**
 * The onboarding recipe read from the app's bundled assets (the overrides folder) instead of the
 * downloaded content.
 */
class OnboardingRecipeOverride(
    val context: Context,
    configurationHolder: OnboardingConfigurationStorage,
    json: Json,
) : OnboardingConfigurationSource(configurationHolder, json), AssetOverrides {

    override val assetPath: String = recipeName

    override suspend fun loadConfigurationFrom(configFile: File) {
        super.loadConfigurationFrom(super<AssetOverrides>.getOverridesDir(context))
    }
}
