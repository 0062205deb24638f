package com.allevan.event.recipe

import app.content.recipe.TryContentRecipe
import app.di4.EventDataProcessor
import com.allevan.core.content.recipe.ContentRecipeKey
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import java.io.File

/**
 * The event content recipe: its folder holds config.json (the event configuration) and the event
 * database file, which [processor] moves on and opens.
 */
open class BriveNia(
    private val processor: EventDataProcessor,
    private val holder: EventConfigurationHolder,
) : TryContentRecipe, ConfigurationRepository {

    open val name: String = defaultName

    override val recipeName: String get() = name

    override val key: ContentRecipeKey = ContentRecipeKey("Event", 1)

    /** The current event configuration; null until the recipe is applied. */
    override val configuration: StateFlow<EventConfiguration?> get() = holder.config

    val configurations: StateFlow<EventConfiguration?> get() = configuration

    open suspend fun tryToApply(file: File) {
        holder.config.value = Json { ignoreUnknownKeys = true }
            .decodeFromString(EventConfiguration.serializer(), file.configFile().readText())
        processor.apply(file)
    }

    open suspend fun tryToProcess(tmpApplyDir: File, tmpOverrideDir: File) {
        tmpOverrideDir.mkdirs()
        tmpApplyDir.configFile().copyTo(tmpOverrideDir.configFile(), overwrite = true)
        processor.process(tmpApplyDir, tmpOverrideDir)
    }

    override suspend fun checkFile(file: File) = tryToApply(file)

    override suspend fun moveFile(inputFile: File, outputFile: File) = tryToProcess(inputFile, outputFile)

    companion object {
        /** The recipe's folder in the content. */
        const val defaultName: String = "event"
    }
}
