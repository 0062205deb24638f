/*
 * Writes a Boolean flag under key as JSON text, so true is stored as true for the flag loader to
 * decode.
 */
package app.storage

import context.GlobalContextHolder
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class StoredFlagSaver(val storage: LocalStorageContainer, val key: StorageKey) : (Any?) -> Unit {
    /**
     * A null or non-Boolean value fails the cast while the argument is built, so nothing is
     * stored.
     */
    override fun invoke(value: Any?) {
        storage.store(
            key,
            (ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                    Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>())
                )
            ) as Json).encodeToString(Boolean.serializer(), value as Boolean)
        )
    }
}
