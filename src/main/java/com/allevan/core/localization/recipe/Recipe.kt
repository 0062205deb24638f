package com.allevan.core.localization.recipe

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey
import context.GlobalContextHolder
import java.io.File
import kotlinx.serialization.json.Json
import localization.LocalizationProvider

/**
 * Reads the localization recipe's config.json and hands its locales to the [LocalizationProvider],
 * which reads one "<locale>.json" per locale from the same folder.
 */
open class Recipe(
    private val localizationProvider: LocalizationProvider,
    private val json: Json,
) : RecipeConfigSource {

    final override val key: ContentRecipeKey = ContentRecipeKey("Localization", 1)
    final override val recipeName: String = "localization"

    // The locale files sit next to config.json, so the whole folder is kept.
    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.copyRecursively(overridesFolder, overwrite = true)
    }

    /**
     * A loaded locale sharing the device's language is used; otherwise the configuration's
     * default locale.
     */
    override suspend fun loadConfigurationFrom(configFile: File) {
        val configuration = json.decodeFromString(LocalizationConfiguration.serializer(), configFile.configFile().readText())
        localizationProvider.load(configuration, configFile)
        val matched = localizationProvider.matchLocale(GlobalContextHolder.get().defaultLocale)
        localizationProvider.setLocale(matched?.toLanguageTag() ?: configuration.defaultLocale)
    }
}
