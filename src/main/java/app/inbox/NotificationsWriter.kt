/*
 * Encodes a list of notifications to a JSON string and stores it under this writer's key. On every
 * call it uses a Json instance resolved from the global scope resolver with the "localStorage"
 * qualifier.
 */
package app.inbox

import context.GlobalContextHolder
import scope.ScopeResolver
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import com.allevan.lorroren.inbox.Notifications
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class NotificationsWriter(
    private val storage: LocalStorageContainer,
    private val key: StorageKey,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val encoder = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>())),
        ) as Json
        // A value that is null or not a List fails at the cast. A list holding elements of the
        // wrong type fails only when the serializer reaches them.
        @Suppress("UNCHECKED_CAST")
        val serialized = encoder.encodeToString(
            ListSerializer(Notifications.Notification.serializer()),
            value as List<Notifications.Notification>,
        )
        storage.store(key, serialized)
    }
}
