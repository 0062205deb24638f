package com.allevan.core.deferredcommand

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps the commands that could not run at once (a check-in made offline, say) until they can
 * be replayed. A state scheduled twice, by id, is kept once.
 */
class DeferredCommandManager(
    private val context: Context,
) {
    private val scheduled = MutableStateFlow<List<DeferredCommandState>>(emptyList())

    /**
     * The commands waiting to be replayed, oldest first.
     */
    val pending: StateFlow<List<DeferredCommandState>> = scheduled

    fun schedule(command: DeferredCommandState) {
        scheduled.update { if (command in it) it else it + command }
    }

    /**
     * Drops a command once it has run, or will never run.
     */
    fun complete(command: DeferredCommandState) {
        scheduled.update { it - command }
    }
}
