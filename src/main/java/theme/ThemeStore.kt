/*
 * Keeps two values under the "onboarding" child scope: a set of page ids, read and written through
 * the permissions getter and setter, and a map from page id to completion time, stored as JSON.
 * complete updates both by reading each current value and writing back a new one with the page
 * added.
 */
package theme

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageScope
import app.localstorage.PropertyDelegate
import app.localstorage.getValue
import app.modules2.PermissionsGetter
import app.modules2.PermissionsSetter
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The onboarding's stored state in a project: the ids of the completed pages and when each was
 * last completed (epoch milliseconds).
 */
class ThemeStore(parent: LocalStorageScope) : ChildStorageScope("onboarding", parent) {

    val storedKeys by PropertyDelegate(
        getter = { key, container -> PermissionsGetter(container, key) },
        setter = { key, container -> PermissionsSetter(container, key) },
        default = setOf<String>(),
        merge = { _, _, value -> value },
    )

    /**
     * An absent key reads as an empty map; a merge keeps the new value.
     */
    val completionTimes by PropertyDelegate(
        getter = { key, container ->
            { container.load(key)?.let { Json.decodeFromString(completionTimesSerializer, it) } ?: emptyMap<String, Long>() }
        },
        setter = { key, container ->
            { value: Map<String, Long> -> container.store(key, Json.encodeToString(completionTimesSerializer, value)) }
        },
        default = emptyMap<String, Long>(),
        merge = { _, _, value -> value },
    )

    /**
     * Marks [pageId] completed now.
     */
    fun complete(pageId: String, now: Long = System.currentTimeMillis()) {
        // Completing a page again leaves the set as it was but overwrites the page's time:
        // completing "a" at 1000 and then at 2000 stores a → 2000.
        storedKeys.set(storedKeys.get() + pageId)
        completionTimes.set(completionTimes.get() + (pageId to now))
    }

    private companion object {
        val completionTimesSerializer = MapSerializer(String.serializer(), Long.serializer())
    }
}
