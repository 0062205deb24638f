/*
 * Encodes a list of RemoteStateEntry as a JSON array and stores it under its key, using the Json
 * instance resolved with "localStorage".
 */
package app.localstorage

import app.params.ParamsHolder
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import scope.ScopeResolver
import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

internal class RemoteStateWriter(private val container: LocalStorageContainer, private val key: StorageKey)
    : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?): Any? {
        val decoder = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>().copyOf()))) as Json
        // The receiver must be a List; a null receiver fails the cast before anything is stored.
        val encoded = decoder.encodeToString(ListSerializer(RemoteStateEntry.serializer()),
                receiver as List<RemoteStateEntry>)
        container.store(key, encoded)
        return Unit
    }
}
