package com.allevan.lorroren.rootview

import app.content.recipe.RecipeConfigSource
import app.di2.RootViewConfigurationHolder
import com.allevan.core.content.recipe.ContentRecipeKey
import java.io.File
import kotlinx.serialization.json.Json

/**
 * Content recipe of the root view: its config.json names the feature shown at the root. Loading
 * it sets the [RootViewConfigurationHolder] and publishes the change, which rebuilds the root.
 */
class RootViewRecipe(
    private val holder: RootViewConfigurationHolder,
    private val json: Json = Json { ignoreUnknownKeys = true },
) : RecipeConfigSource {

    override val key: ContentRecipeKey = ContentRecipeKey("RootView", 1)
    override val recipeName: String = "rootView"

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.copyRecursively(overridesFolder, overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        val configuration = json.decodeFromString(RootViewConfiguration.serializer(), configFile.configFile().readText())
        holder.configuration = configuration
        holder.configChanges.emit(configuration)
    }
}
