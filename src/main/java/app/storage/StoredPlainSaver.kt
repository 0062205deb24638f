/*
 * Stores a nullable string under key as JSON text, using Json from the scope resolver with the
 * "localStorage" qualifier.
 */
package app.storage

import context.GlobalContextHolder
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class StoredPlainSaver(val storage: LocalStorageContainer, val key: StorageKey) : (Any?) -> Unit {
    /**
     * The cast runs before store, so a non-String value throws with storage unchanged, while null
     * is stored as the text null.
     */
    override fun invoke(value: Any?) {
        storage.store(
            key,
            (ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                    Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>())
                )
            ) as Json).encodeToString(String.serializer().nullable, value as String?)
        )
    }
}
