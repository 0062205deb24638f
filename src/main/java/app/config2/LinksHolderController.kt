package app.config2

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.lorroren.links.LinksConfiguration
import com.allevan.lorroren.links.LinksConfigurationStorage
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Content recipe of the links: its config.json is decoded into the links storage.
 */
open class LinksHolderController(private val configHolder: LinksConfigurationStorage) : RecipeConfigSource {

    final override val key: ContentRecipeKey = ContentRecipeKey("Links", 1)
    final override val recipeName: String = "links"

    /**
     * The folder name of the recipe, in the content and in the app's assets.
     */
    val storageKey: String = recipeName

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        configHolder.config.value = Json.decodeFromString(LinksConfiguration.serializer(), configFile.configFile().readText())
    }

    /**
     * Reads config.json from the folder [file] into the storage.
     */
    open suspend fun loadFrom(file: File) {
        loadConfigurationFrom(file)
    }
}
