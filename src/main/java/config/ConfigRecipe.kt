package config

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.recipe.CoreConfiguration
import com.allevan.core.recipe.CoreConfigurationHolder
import context.GlobalContextHolder
import java.io.File
import kotlinx.serialization.json.Json

/**
 * Content recipe of the core ("Core"): its config.json (the OTA project, content cleaning,
 * remote-state batch size, notification API) goes into the [CoreConfigurationHolder].
 */
open class ConfigRecipe : RecipeConfigSource {

    override val key: ContentRecipeKey = ContentRecipeKey("Core", 1)
    override val recipeName: String = "core"

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        GlobalContextHolder.resolve<CoreConfigurationHolder>().config.value =
            GlobalContextHolder.resolve<Json>().decodeFromString(CoreConfiguration.serializer(), configFile.configFile().readText())
    }
}
