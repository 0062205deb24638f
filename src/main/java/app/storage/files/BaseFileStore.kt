package app.storage.files

import app.content.recipe.RecipeConfigSource
import com.allevan.core.content.recipe.ContentRecipeKey
import editorial.storage.EditorialPageLookup
import java.io.File

/**
 * Content recipe of the editorial pages: a folder of HTML files. Importing it points the
 * [EditorialPageLookup] at the folder, where pages are then looked up by (localized) file name.
 */
open class BaseFileStore(
    private val repository: EditorialPageLookup
) : RecipeConfigSource {

    final override val key: ContentRecipeKey = ContentRecipeKey("EditorialPage", 1)
    final override val recipeName: String = "editorial"

    /**
     * The folder name of the pages, in the content and in the app's assets.
     */
    val basePath: String = recipeName

    // The pages are read in place, so the whole folder is kept.
    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        extractedFiles.copyRecursively(overridesFolder, overwrite = true)
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        importFile(configFile)
    }

    open suspend fun importFile(file: File) {
        repository.setBasePath(file.path)
    }
}
