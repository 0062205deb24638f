package recipe

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.WidgetCollectionConfigurationStore
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Content recipe of the widget collections: its config.json is decoded into the store, where a
 * widget collection screen finds its instance by name.
 */
open class WidgetRecipe(private val store: WidgetCollectionConfigurationStore) : RecipeConfigSource {

    final override val key: ContentRecipeKey = ContentRecipeKey("WidgetCollection", 1)
    final override val recipeName: String = "widgetCollection"

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        store.config.value = json.decodeFromString(WidgetCollectionConfiguration.serializer(), configFile.configFile().readText())
    }

    /**
     * Reads config.json from the folder [folder] into the store.
     */
    open suspend fun load(folder: File) {
        loadConfigurationFrom(folder)
    }

    private companion object {
        val json = Json { ignoreUnknownKeys = true }
    }
}
