/*
 * Keeps a history of Content items persisted as JSON in history.json inside the storage manager's
 * directory, read once with blocking when the object is built. Each change to the persisted data
 * through prepare, add and remove rewrites the whole record through saveHistory. remove also
 * updates an in-memory state flow and emits the content's project on a shared flow, so observers
 * hear about a change only after it has been written.
 */
package com.allevan.core.content.manager

import scope.ScopeResolver
import context.GlobalContextHolder
import content.manager.ContentHistory
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import app.logging.errorWithDefaults
import serialization.SerializableFormat
import storage.StorageManager
import java.io.File

class ConcreteContentHistory(
    internal val fileStore: StorageManager,
    internal val jsonFormat: Json
) : ContentHistory {

    // Loaded once, blocking, when the history is created; starts empty when nothing can be read
    private val persisted: PersistedData =
        runBlocking {
            // A missing file and unreadable JSON both end up in the catch block, so the history
            // starts from an empty PersistedData in either case.
            try {
                jsonFormat.decodeFromString(
                    PersistedData.serializer(),
                    File(fileStore.directory(), "history.json").readText()
                )
            } catch (e: Exception) {
                val file = File(fileStore.directory(), "history.json")
                // Logging only when the file exists means a first run without history.json stays
                // silent, and only a present but undecodable file is reported.
                if (file.exists()) {
                    (GlobalContextHolder.get() as ScopeResolver).logger
                        .errorWithDefaults("Persisted data could not be loaded: ${e.message}")
                }
                PersistedData()
            }
        }

    /**
     * With no replay, collectors that subscribe later miss earlier projects. With DROP_OLDEST and
     * two extra slots, tryEmit never suspends: a third pending value pushes out the oldest one.
     */
    private val projectEvents = MutableSharedFlow<String?>(
        replay = 0,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val currentContentState = MutableStateFlow<Content?>(null)

    override val last: Content?
        get() = currentContentState.value
    override val current: Content?
        get() = persisted.forcedContent
    override val key: String?
        get() = persisted.currentProject

    override fun stateFlow(): MutableSharedFlow<String?> = projectEvents

    override suspend fun prepare(content: Content) {
        // The set uses Content.equals, so content matching an existing entry is not added again,
        // though the history is still saved.
        persisted.contents.add(content)
        saveHistory()
    }

    override fun add(content: Content?) {
        persisted.forcedContent = content
        runBlocking { saveHistory() }
    }

    override fun flow() = currentContentState

    override fun remove(content: Content?) {
        persisted.currentProject = content?.project
        // Saving comes before the flow updates, so anyone reacting to currentContentState or
        // projectEvents sees the new project already written.
        runBlocking { saveHistory() }
        currentContentState.value = content
        projectEvents.tryEmit(content?.project)
    }

    override fun all(): Set<Content> = persisted.contents

    override suspend fun saveHistory() {
        // The full record is serialized each time, and writeText replaces the file's earlier
        // contents.
        val json = persisted.encodeToString()
        val file = File(fileStore.directory(), "history.json")
        file.createNewFile()
        try {
            file.writeText(json)
        } catch (e: Exception) {
            (GlobalContextHolder.get() as ScopeResolver).logger
                .errorWithDefaults("Persisted data could not be saved: ${e.message}")
        }
    }

    @Serializable
    data class PersistedData(
        val contents: MutableSet<Content>,
        var forcedContent: Content? = null,
        var currentProject: String? = null
    ) : SerializableFormat<PersistedData> {

        /**
         * Gives an empty, insertion-ordered set, and is used as the fallback when loading fails.
         */
        constructor() : this(LinkedHashSet())

        override fun serializer2(): KSerializer<PersistedData> = Companion.serializer()
    }

    companion object
}
