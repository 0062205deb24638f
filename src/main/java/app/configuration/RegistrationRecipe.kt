package app.configuration

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.pelvalia.account.registration.model.RegistrationConfiguration
import java.io.File
import kotlinx.serialization.json.Json
import registration.RegistrationConfigurationHolder

/**
 * Content recipe of the registration: its config.json (the registration page, API and account
 * deletion URLs, brand, event and project) is decoded into the configuration holder.
 */
open class RegistrationRecipe(private val configurationHolder: RegistrationConfigurationHolder) : RecipeConfigSource {

    final override val key: ContentRecipeKey = ContentRecipeKey("Pelvalia.Registration", 1)
    final override val recipeName: String = "registration"

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        configurationHolder.config.value =
            Json { ignoreUnknownKeys = true }.decodeFromString(RegistrationConfiguration.serializer(), configFile.configFile().readText())
    }
}
