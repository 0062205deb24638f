package com.allevan.lorroren.onboarding.recipe

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey
import java.io.File
import kotlinx.serialization.json.Json

/**
 * Content recipe of the onboarding: its config.json (the onboarding pages) is decoded into the
 * [OnboardingConfigurationStorage] that the root screen reads.
 */
open class OnboardingConfigurationSource(
    private val configurationHolder: OnboardingConfigurationStorage,
    private val json: Json,
) : RecipeConfigSource {

    final override val key: ContentRecipeKey = ContentRecipeKey("Onboarding", 1)
    final override val recipeName: String = "onboarding"

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        configurationHolder.config.value =
            json.decodeFromString(OnboardingConfiguration.serializer(), configFile.configFile().readText())
    }
}
