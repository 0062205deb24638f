/*
 * Declares two persisted inbox properties in a child storage scope named "inbox": a list of
 * offline notifications and a set of read ids. offlineItems is read through NotificationsReader
 * and written through NotificationsWriter, which the two factories create for each key and
 * container, and its default is an empty list. readIds is stored as a JSON string of a string set.
 * Both merge functions return their third argument.
 */
package app.inbox

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageContainer
import app.localstorage.LocalStorageScope
import app.localstorage.ProjectLocalStorage
import app.localstorage.PropertyDelegate
import app.localstorage.getValue
import app.localstorage.StorageKey
import com.allevan.lorroren.inbox.Notifications
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class InboxStorage(
    parent: LocalStorageScope,
) : ChildStorageScope("inbox", parent) {
    /**
     * KeepNewerValueMerger is typed over Any?, so it is cast to the list-typed merge signature
     * this delegate takes.
     */
    val offlineItems by PropertyDelegate<List<Notifications.Notification>>(
        NotificationsReaderFactory(),
        NotificationsWriterFactory,
        emptyList(),
        @Suppress("UNCHECKED_CAST")
        (KeepNewerValueMerger as (ProjectLocalStorage, List<Notifications.Notification>, List<Notifications.Notification>) -> List<Notifications.Notification>),
    )

    /**
     * The ids of the notifications the user has opened.
     */
    val readIds by PropertyDelegate(
        getter = { key, container -> { container.load(key)?.let { Json.decodeFromString(readIdsSerializer, it) } ?: emptySet<String>() } },
        setter = { key, container -> { value: Set<String> -> container.store(key, Json.encodeToString(readIdsSerializer, value)) } },
        default = emptySet<String>(),
        merge = { _, _, value -> value },
    )

    /**
     * Each call builds a new NotificationsReader, so every key and container pair gets its own
     * reader.
     */
    class NotificationsReaderFactory : (StorageKey, LocalStorageContainer) -> () -> Any {
        override fun invoke(key: StorageKey, container: LocalStorageContainer): () -> Any {
            return NotificationsReader(container, key)
        }
    }

    object NotificationsWriterFactory : (StorageKey, LocalStorageContainer) -> (Any?) -> Unit {
        override fun invoke(key: StorageKey, container: LocalStorageContainer): (Any?) -> Unit {
            return NotificationsWriter(container, key)
        }
    }

    // Always keeps the incoming value.
    internal object KeepNewerValueMerger : (ProjectLocalStorage, Any?, Any?) -> Any? {
        override fun invoke(
            projectStorage: ProjectLocalStorage,
            a: Any?,
            b: Any?,
        ): Any? = b
    }

    private companion object {
        /**
         * A single serializer is shared by the readIds getter and setter, so reads and writes use
         * the same JSON shape.
         */
        val readIdsSerializer = SetSerializer(String.serializer())
    }
}
