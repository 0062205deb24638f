/*
 * Stores the push token under key as its nullable-String encoding, produced by the format resolved
 * from the global scope.
 */
package app.notification

import context.GlobalContextHolder
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class PushTokenSetter(
    val container: LocalStorageContainer,
    val key: StorageKey
) : Function1<String?, Unit> {
    override fun invoke(value: String?) {
        val resolver = GlobalContextHolder.get()
        // The "localStorage" qualifier picks the format used for writing (LocalStorageAssembly binds it).
        val stringFormat = ResolverUtils.unwrap(
            (resolver as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder())
        ) as StringFormat
        // Storing null writes an encoded null. PushTokenGetter reads that back as its default
        // value, not as null.
        container.store(key, stringFormat.encodeToString(String.serializer().nullable, value))
    }
}
