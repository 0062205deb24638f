/*
 * Holds one configuration in a MutableStateFlow and persists it under key. The saved string for
 * key is decoded at construction, or the flow starts at null. A coroutine in scope then writes
 * every value back in encoded form.
 */
package app.content.recipe

import app.localstorage.ProjectLocalStorage
import app.preferences.configurationRepositoryOf
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import serialization.SerializableFormat

abstract class ConfigurationHolder<C : SerializableFormat<C>>(
    localStorage: ProjectLocalStorage,
    scope: CoroutineScope,
    serializer: KSerializer<C>,
    val key: String
) {

    val config: MutableStateFlow<C?>

    init {
        val configurationRepository = configurationRepositoryOf(localStorage.valueCache)
        val savedConfigurations = configurationRepository.savedConfigurations
        val saved = savedConfigurations.get()[key]
        config = MutableStateFlow(
            if (saved != null) GlobalContextHolder.resolve<Json>().decodeFromString(serializer, saved) else null
        )
        scope.launch {
            // A StateFlow emits its current value first, so the loaded value, or null, is written
            // back at once.
            config.collectLatest { x ->
                synchronized(savedConfigurations) { savedConfigurations.set(
                    savedConfigurations.get().toMutableMap().apply {
                        this[key] = x?.encodeToString()
                    }
                ) }
            }
            // collectLatest on a StateFlow never returns normally, so this line is not reached.
            throw IllegalStateException("SharedFlow never completes, this call should never return.")
        }
    }
}
