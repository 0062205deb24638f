/*
 * Describes a named, keyed recipe configuration that migrates extracted files against an overrides
 * folder and loads from a config file.
 */
package app.content.recipe

import com.allevan.core.content.recipe.ContentRecipeKey
import java.io.File

interface RecipeConfigSource {

    val recipeName: String

    val key: ContentRecipeKey

    suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File)

    suspend fun loadConfigurationFrom(configFile: File)

    fun File.configFile(): File = File(this, "config.json")
}
