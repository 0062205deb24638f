/*
 * Encodes a nullable DeviceSession as JSON and stores the text under key, with Json resolved under
 * the "localStorage" qualifier.
 */
package app.storage

import com.allevan.pelvalia.models.DeviceSession
import context.GlobalContextHolder
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class StoredSessionSaver(
    val storage: LocalStorageContainer,
    val key: StorageKey
) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Passing null stores the text null, which the session loader reads back as null; a
        // non-DeviceSession value fails the cast before store.
        storage.store(
            key,
            (ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                    Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>())
                )
            ) as Json).encodeToString(DeviceSession.serializer().nullable, value as DeviceSession?)
        )
    }
}
