/*
 * Loads a configuration by decoding the text of the source's config file into the holder's flow,
 * which then persists it.
 */
package app.content.recipe

import serialization.SerializableFormat
import java.io.File

abstract class ConfigurationLoader<C : SerializableFormat<C>, T : ConfigurationHolder<C>>(
    val configurationHolder: T,
    decoder: (String) -> C,
    write: (C, File) -> Unit
) : ConfigLoaderBase<C>(decoder, write) {
    override suspend fun readConfiguration(source: File) {
        configurationHolder.config.value = decoder(source.configFile().readText())
    }
}
