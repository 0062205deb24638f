/*
 * Restores the content history's persisted data from history.json in its file store directory. It
 * returns an empty set when the file is missing or cannot be read, parsed or decoded. The text is
 * parsed with the history's own jsonFormat, then decoded with the Json resolved from the global
 * context.
 */
package com.allevan.core.content.manager

import context.GlobalContextHolder
import serialization.SerializableFormat
import app.resolve.resolve
import java.io.File
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import app.logging.error

class ReadPersistedDataCoroutine(private val history: ConcreteContentHistory) {

    suspend fun run(): ConcreteContentHistory.PersistedData {
        val directory = history.fileStore.directory()
        val file = File(directory, "history.json")

        try {
            if (file.exists()) {
                val json = history.jsonFormat.parseToJsonElement(file.readText())
                val scope = GlobalContextHolder.get()

                return try {
                    scope.resolve<Json>().decodeFromJsonElement(ConcreteContentHistory.PersistedData.serializer(), json)
                } catch (e: SerializationException) {
                    GlobalContextHolder.get().logger.error("JsonElement decoding of ${ConcreteContentHistory.PersistedData::class.java} went wrong: ${e.message}")
                    // This rethrow lands in the outer catch below, so a decode failure is logged
                    // twice and still ends in the empty result.
                    throw e
                }
            }
        } catch (e: Exception) {
            GlobalContextHolder.get().logger.error("Persisted data could not be restored: ${e.message}")
        }

        return ConcreteContentHistory.PersistedData(mutableSetOf())
    }
}
