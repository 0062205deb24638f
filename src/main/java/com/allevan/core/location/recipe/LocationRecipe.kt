package com.allevan.core.location.recipe

import app.content.recipe.RecipeConfigSource
import app.location.bindings.LocationConfigStorage
import com.allevan.core.content.recipe.ContentRecipeKey
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Content recipe of the location configuration: its config.json is decoded into
 * [LocationConfigStorage], which the location service watches to update the geofences.
 */
open class LocationRecipe(private val configurationHolder: LocationConfigStorage) : RecipeConfigSource {

    final override val key: ContentRecipeKey = ContentRecipeKey("Location", 1)
    final override val recipeName: String = "location"

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        configurationHolder.config.value =
            Json { ignoreUnknownKeys = true }.decodeFromString(LocationConfiguration.serializer(), configFile.configFile().readText())
    }
}
