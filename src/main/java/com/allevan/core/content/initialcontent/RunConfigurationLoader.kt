package com.allevan.core.content.initialcontent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import storage.StorageManager

/**
 * Reads the run configuration shipped with the app: which project, schema and version the bundled
 * initial content is, and the archive that holds it. fileName defaults to
 * "run_configuration.json".
 */
class RunConfigurationLoader(
    private val storageManager: StorageManager,
    private val json: Json,
    private val fileName: String?
) : suspend (CoroutineScope) -> RunConfiguration {

    override suspend fun invoke(scope: CoroutineScope): RunConfiguration = withContext(Dispatchers.IO) {
        val text = storageManager.openBundled(fileName ?: "run_configuration.json").bufferedReader().use { it.readText() }
        json.decodeFromString(RunConfiguration.serializer(), text)
    }
}
