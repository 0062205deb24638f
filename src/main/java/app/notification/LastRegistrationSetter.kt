/*
 * Writes the last registration to local storage. The value is encoded with the nullable
 * Registration serializer in the resolved format, and the resulting string is stored under key.
 */
package app.notification

import com.allevan.core.notification.repository.Registration
import context.GlobalContextHolder
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.nullable
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class LastRegistrationSetter(
    val container: LocalStorageContainer,
    val key: StorageKey
) : Function1<Registration?, Unit> {
    override fun invoke(value: Registration?) {
        val resolver = GlobalContextHolder.get()
        // The "localStorage" qualifier picks the format used for writing (LocalStorageAssembly binds it).
        val stringFormat = ResolverUtils.unwrap(
            (resolver as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder())
        ) as StringFormat
        // A null registration is stored as its encoded null rather than removing the key.
        // LastRegistrationGetter decodes that back to null.
        container.store(key,
            stringFormat.encodeToString(Registration.Companion.serializer().nullable, value))
    }
}
