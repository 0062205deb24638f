/*
 * Runs the persisted-history read on the IO dispatcher, keeping its blocking file access off the
 * caller's thread.
 */
package com.allevan.core.content.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RestoreDataCoroutine(private val history: ConcreteContentHistory) {

    suspend fun run() = withContext(Dispatchers.IO) {
        ReadPersistedDataCoroutine(history).run()
    }
}
