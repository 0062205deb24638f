package app.location

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.services.iplocation.IPLocationConfiguration
import com.allevan.core.services.iplocation.IPLocationRemoteClient
import java.io.File
import kotlinx.serialization.json.Json

/**
 * Content recipe of the IP location ("IPLocation"): its config.json names the endpoint that
 * answers the device's IP location; it goes into the [IPLocationRemoteClient] holder.
 */
class IPLocationConfigurationReader(private val holder: IPLocationRemoteClient) : RecipeConfigSource {

    override val key: ContentRecipeKey = ContentRecipeKey("IPLocation", 1)
    override val recipeName: String = "ipLocation"

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        holder.config.value = Json.decodeFromString(IPLocationConfiguration.serializer(), configFile.configFile().readText())
    }
}
