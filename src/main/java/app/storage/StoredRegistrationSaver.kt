/*
 * Writes a RegistrationConfiguration, or null, under key as JSON text produced by the Json
 * instance resolved under the "localStorage" qualifier.
 */
package app.storage

import com.allevan.pelvalia.account.registration.model.RegistrationConfiguration
import context.GlobalContextHolder
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class StoredRegistrationSaver(
    val storage: LocalStorageContainer,
    val key: StorageKey
) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Encoding finishes before store is called, so a failed cast or serialization leaves the
        // stored entry as it was; null is stored as the text null.
        storage.store(
            key,
            (ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                    Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>())
                )
            ) as Json).encodeToString(
                RegistrationConfiguration.serializer().nullable,
                value as RegistrationConfiguration?
            )
        )
    }
}
