package app.assets

import app.content.recipe.RecipeConfigSource
import asset.AssetsManager
import com.allevan.core.asset.recipe.AssetsConfiguration
import com.allevan.core.asset.recipe.AssetsRecipe
import com.allevan.core.content.recipe.ContentRecipeKey
import context.GlobalContextHolder
import java.io.File
import kotlinx.serialization.json.Json

/**
 * Content recipe of the assets: its config.json lists the images; loading it fills the
 * [AssetsRecipe] and starts the downloads of the images that are neither bundled nor downloaded.
 */
open class AssetsManagerImpl(
    private val assetsManager: AssetsManager,
    private val recipe: AssetsRecipe,
) : RecipeConfigSource {

    final override val key: ContentRecipeKey = ContentRecipeKey("Assets", 1)
    final override val recipeName: String = "assets"

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.configFile().copyTo(overridesFolder.configFile(), overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        recipe.config.value = GlobalContextHolder.resolve<Json>()
            .decodeFromString(AssetsConfiguration.serializer(), configFile.configFile().readText())
        assetsManager.cleanUnusedAssets()
        assetsManager.loadMissingAssets()
    }
}
