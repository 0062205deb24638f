/*
 * Reads the stored push token. The raw string under key is decoded as a nullable String with the
 * StringFormat resolved from the global scope. A missing entry and a stored null both give
 * defaultValue, so the two cannot be told apart. Decoding errors are logged and rethrown.
 */
package app.notification

import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class PushTokenGetter(
    val container: LocalStorageContainer,
    val key: StorageKey,
    val defaultValue: String
) : Function0<String?> {
    /**
     * The return type is a non-null String, although the implemented function type allows null.
     */
    override fun invoke(): String {
        val loaded = container.load(key)
        if (loaded != null) {
            val resolver = GlobalContextHolder.get()
            val stringFormat = ResolverUtils.unwrap(
                (resolver as ScopeResolver).resolveProvider(StringFormat::class, Unit, ParamsHolder())
            ) as StringFormat
            val result = try {
                stringFormat.decodeFromString(String.serializer().nullable, loaded)
            } catch (throwable: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                    "String decoding of " + String::class.java + " went wrong: " + throwable.message
                )
                throw throwable
            }
            if (result != null) {
                return result
            }
        }
        // Example: if the key was never written, load returns null and the result is defaultValue.
        return defaultValue
    }
}
