/*
 * Callable that JSON-encodes a nullable string, using the Json instance resolved from the global
 * scope under "localStorage", and stores the result under its fixed key.
 */
package app.localstorage

import app.resolve.ResolverUtils
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import app.params.ParamsHolder
import scope.ScopeResolver

class LocalStorageWriter(
    val storage: LocalStorageContainer,
    val key: StorageKey
) :
    (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // A non-string value fails the String? cast, and null encodes to "null", which the
        // containers shown here treat as a delete.
        val encoded = (ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder())
        ) as Json)
            .encodeToString(serializer<String?>(), value as String?)
        storage.store(key, encoded)
        return Unit
    }
}
