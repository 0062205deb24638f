package app.ticketing

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageScope
import app.localstorage.ProjectLocalStorage
import app.localstorage.PropertyDelegate
import app.localstorage.getValue
import app.localstorage.toScope
import com.allevan.ticketing.models.Ticket
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The ticketing member kept per project under "user/calrerel": the key that the verified magic
 * link gave (the login), the member id, a magic-link token waiting for the login page, and the
 * last fetched tickets. The member's e-mail is the CALREREL entry of the user's e-mail map.
 */
class CalrerelStorage(parent: LocalStorageScope) : ChildStorageScope("calrerel", parent) {
    val key by stored(String.serializer().nullable, null)
    val memberId by stored(String.serializer().nullable, null)
    val token by stored(String.serializer().nullable, null)
    val tickets by stored(ListSerializer(Ticket.serializer()), emptyList())

    private fun <T> stored(serializer: KSerializer<T>, default: T) = PropertyDelegate(
        getter = { key, container -> { container.load(key)?.let { Json.decodeFromString(serializer, it) } ?: default } },
        setter = { key, container -> { value: T -> container.store(key, Json.encodeToString(serializer, value)) } },
        default = default,
        merge = { _, _, value -> value },
    )
}

/**
 * The ticketing member storage of this project.
 */
fun ProjectLocalStorage.calrerelStorage(): CalrerelStorage = CalrerelStorage(projectKeys.toScope())
