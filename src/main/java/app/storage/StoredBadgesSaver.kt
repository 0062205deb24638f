/*
 * Encodes a badge list as a JSON array and stores it under key, with Json resolved under the
 * "localStorage" qualifier; an empty list is stored as [].
 */
package app.storage

import app.badges.data.Badge
import context.GlobalContextHolder
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class StoredBadgesSaver(val storage: LocalStorageContainer, val key: StorageKey) : (Any?) -> Unit {
    /**
     * The cast checks only for a List; a non-Badge element fails inside the serializer, still
     * before store runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        storage.store(
            key,
            (ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(
                    Json::class, "localStorage", ParamsHolder(*arrayOf<Any?>())
                )
            ) as Json).encodeToString(
                ListSerializer(Badge.serializer()),
                value as List<Badge>
            )
        )
    }
}
