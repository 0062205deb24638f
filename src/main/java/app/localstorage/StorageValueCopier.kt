/*
 * Performs the same encode-and-store step as LocalStorageWriter, but keeps the target key private;
 * the Json instance is looked up from the global scope on every call.
 */
package app.localstorage

import app.resolve.ResolverUtils
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import app.params.ParamsHolder
import scope.ScopeResolver

// encodes the value as JSON and stores it under toKey
class StorageValueCopier(val storage: LocalStorageContainer, private val toKey: StorageKey) :
    (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val json = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder())
        ) as Json

        // A non-string input throws on the String? cast, and null encodes to "null".
        val encoded = json
            .encodeToString(serializer<String?>(), value as String?)


        storage.store(toKey, encoded)
        return Unit
    }
}
