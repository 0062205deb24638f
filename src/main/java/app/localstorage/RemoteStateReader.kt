/*
 * Loads the remote-state queue stored under one key and decodes it from a JSON array into a list
 * of RemoteStateEntry. Falls back to an empty list when nothing is stored.
 */
package app.localstorage

import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import scope.ScopeResolver
import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

internal class RemoteStateReader(private val container: LocalStorageContainer, private val key: StorageKey)
    : () -> Any? {
    override fun invoke(): Any? {
        val encoded = container.load(key)
        if (encoded != null) {
            val decoder = ResolverUtils.unwrap(
                    (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>().copyOf()))) as Json
            val decoded: Any? = try {
                decoder.decodeFromString(ListSerializer(RemoteStateEntry.serializer()), encoded)
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                        "String decoding of ${List::class.java} went wrong: ${e.message}")
                // Decoding failures are logged with their message and rethrown; only a missing
                // entry yields the empty list.
                throw e
            }
            if (decoded != null) {
                return decoded
            }
        }
        return emptyList<RemoteStateEntry>()
    }
}
