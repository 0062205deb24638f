package app.content.recipe

import serialization.SerializableFormat
import java.io.File

/**
 * A content recipe whose config.json decodes into one configuration value: [decoder] reads the
 * file's text and [write] stores a configuration in a file.
 */
abstract class ConfigLoaderBase<C : SerializableFormat<C>>(
    val decoder: (String) -> C,
    val write: (C, File) -> Unit,
) : RecipeConfigSource {

    /**
     * Reads config.json in the folder [source] into the recipe's holder.
     */
    abstract suspend fun readConfiguration(source: File)

    override suspend fun migrateConfiguration(extractedFiles: File, overridesFolder: File) {
        overridesFolder.mkdirs()
        write(decoder(extractedFiles.configFile().readText()), overridesFolder.configFile())
    }

    override suspend fun loadConfigurationFrom(configFile: File) {
        readConfiguration(configFile)
    }
}
