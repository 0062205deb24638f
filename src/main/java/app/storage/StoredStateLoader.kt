/*
 * Loads a PelvaliaState from the JSON text under key with Json resolved from the global scope,
 * falling back to the state given at construction when the key has no entry. Text that fails to
 * decode is logged and rethrown, so the fallback covers only absence.
 */
package app.storage

import com.allevan.pelvalia.localstorage.PelvaliaState
import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.log
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

/**
 * state is returned as the same object whenever load gives null, and this loader never writes it
 * to storage.
 */
class StoredStateLoader(
    val storage: LocalStorageContainer,
    val key: StorageKey,
    val state: PelvaliaState
) :
    () -> Any? {
    override fun invoke(): Any {
        return storage.load(key)?.let { serialized ->
            val json = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as Json
            try {
                // The stored text must match PelvaliaState's serializer. A missing key is the only
                // empty case, since no nullable form is accepted.
                json.decodeFromString(
                    PelvaliaState.serializer(),
                    serialized
                )
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.log(
                    "String decoding of ${PelvaliaState::class.java} went wrong: ${e.message}"
                )
                throw e
            }
        } ?: state
    }
}
