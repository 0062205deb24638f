package com.allevan.core.deferredcommand

import android.content.Context
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Keeps the commands that could not run at once (a check-in made offline, say) until they can
 * be replayed, also across app starts: the pending states are kept in a file of the app's files
 * directory. A state scheduled twice, by id, is kept once.
 */
class DeferredCommandManager(
    private val context: Context,
) {
    private val file: File get() = File(context.filesDir, "deferred_commands.json")

    private val scheduled = MutableStateFlow(
        runCatching { Json.decodeFromString(LIST, file.readText()) }.getOrDefault(emptyList())
    )

    /**
     * The commands waiting to be replayed, oldest first.
     */
    val pending: StateFlow<List<DeferredCommandState>> = scheduled

    @Synchronized
    fun schedule(command: DeferredCommandState) {
        scheduled.update { if (command in it) it else it + command }
        save()
    }

    /**
     * Drops a command once it has run, or will never run.
     */
    @Synchronized
    fun complete(command: DeferredCommandState) {
        scheduled.update { it - command }
        save()
    }

    private fun save() = file.writeText(Json.encodeToString(LIST, scheduled.value))

    private companion object {
        val LIST = ListSerializer(DeferredCommandState.serializer())
    }
}
