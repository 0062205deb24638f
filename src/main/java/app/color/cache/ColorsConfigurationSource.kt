package app.color.cache

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.lorroren.color.ColorsConfiguration
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Content recipe of the colours: its config.json is decoded into the store, from which
 * ColorRepository reads.
 */
open class ColorsConfigurationSource(private val configurationHolder: ColorsConfigurationStore) : RecipeConfigSource {

    final override val key: ContentRecipeKey = ContentRecipeKey("Colors", 1)
    final override val recipeName: String = "colors"

    /**
     * The folder name of the recipe, in the content and in the app's assets.
     */
    val fileName: String = recipeName

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        configurationHolder.config.value =
            Json.decodeFromString(ColorsConfiguration.serializer(), configFile.configFile().readText())
    }

    /**
     * Reads config.json from the folder [store] into the store.
     */
    open suspend fun load(store: File) {
        loadConfigurationFrom(store)
    }
}
