/*
 * Reads a badge list back from local storage: the text under key is decoded as a JSON array of
 * Badge with Json from the global scope resolver, and a missing entry yields an empty list.
 * Decoding failures are logged and rethrown.
 */
package app.storage

import app.badges.data.Badge
import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.log
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class StoredBadgesLoader(val storage: LocalStorageContainer, val key: StorageKey) : () -> Any? {
    override fun invoke(): Any {
        // Json is resolved, with Unit as qualifier, only after load returns text, so an absent key
        // never reaches the resolver.
        return storage.load(key)?.let { serialized ->
            val json = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as Json
            try {
                json.decodeFromString(
                    ListSerializer(Badge.serializer()),
                    serialized
                )
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.log(
                    "String decoding of ${List::class.java} went wrong: ${e.message}"
                )
                throw e
            }
        } ?: emptyList<Badge>()
    }
}
