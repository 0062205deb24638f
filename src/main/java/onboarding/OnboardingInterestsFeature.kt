package onboarding

import app.content.recipe.RecipeConfigSource
import com.allevan.lorroren.interests.recipe.InterestsConfiguration
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import com.allevan.core.content.recipe.ContentRecipeKey
import java.io.File
import kotlinx.serialization.json.Json

/**
 * Content recipe of the interests: its config.json (the interests the picker offers) is decoded
 * into the [InterestsConfigurationStore] that the picker and the interest conditions read.
 */
open class OnboardingInterestsFeature(
    private val configurationHolder: InterestsConfigurationStore,
    private val json: Json = Json { ignoreUnknownKeys = true },
) : RecipeConfigSource {

    override val key: ContentRecipeKey = ContentRecipeKey("Interests", 1)
    override val recipeName: String = "interests"

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        configurationHolder.config.value =
            json.decodeFromString(InterestsConfiguration.serializer(), configFile.configFile().readText())
    }
}
