package service

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.services.manager.ServicesConfiguration
import com.allevan.core.services.manager.ServicesConfigurationHolder
import java.io.File
import kotlinx.serialization.json.Json

/**
 * Content recipe of the managed services ("Services"): its config.json says which services (the
 * analytics providers, by aspect name) run; it goes into the [ServicesConfigurationHolder] that
 * the service manager watches.
 */
class PoiGroupIcons(private val holder: ServicesConfigurationHolder) : RecipeConfigSource {

    override val key: ContentRecipeKey = ContentRecipeKey("Services", 1)
    override val recipeName: String = "services"

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        holder.config.value = Json.decodeFromString(ServicesConfiguration.serializer(), configFile.configFile().readText())
    }
}
