/*
 * Loads the stored string for one key and decodes it as a JSON list of notifications. The Json
 * instance is resolved from the global scope resolver on every call, with a Unit qualifier and no
 * parameters.
 */
package app.inbox

import context.GlobalContextHolder
import scope.ScopeResolver
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import com.allevan.lorroren.inbox.Notifications
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import serialization.SerializableFormat

class NotificationsReader(
    private val storage: LocalStorageContainer,
    private val key: StorageKey,
) : () -> Any {
    /**
     * The return type is Any so the reader fits the factory's () -> Any type; the value it returns
     * is always a list.
     */
    override fun invoke(): Any {
        val stored = storage.load(key)
        if (stored != null) {
            val decoder = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>())),
            ) as Json
            // Malformed stored text throws a SerializationException, which is logged through the
            // resolver's logger and rethrown, so the read fails instead of giving an empty list.
            val decoded: Any? = try {
                decoder.decodeFromString(ListSerializer(Notifications.Notification.serializer()), stored)
            } catch (ex: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                    "String decoding of ${List::class.java} went wrong: ${ex.message}",
                    null,
                    *arrayOf<Any?>(),
                )
                throw ex
            }
            if (decoded != null) {
                return decoded
            }
        }
        // Nothing stored yet: fall back to an empty list.
        return emptyList<Any?>()
    }
}
