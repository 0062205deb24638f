/*
 * Reads the last notification registration from local storage. The container returns the raw
 * string stored under key, which is decoded as a nullable Registration using the StringFormat
 * resolved from the global scope. A missing entry or a stored null gives null, while a decoding
 * failure is logged and rethrown.
 */
package app.notification

import com.allevan.core.notification.repository.Registration
import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat
import kotlinx.serialization.builtins.nullable
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class LastRegistrationGetter(
    val container: LocalStorageContainer,
    val key: StorageKey
) : Function0<Registration?> {
    override fun invoke(): Registration? {
        val loaded = container.load(key)
        if (loaded != null) {
            val resolver = GlobalContextHolder.get()
            // Reading resolves StringFormat with no qualifier, while LastRegistrationSetter
            // resolves Json under "localStorage". Both must encode alike, or stored values will
            // not decode.
            val stringFormat = ResolverUtils.unwrap(
                (resolver as ScopeResolver).resolveProvider(StringFormat::class, Unit, ParamsHolder())
            ) as StringFormat
            val registration = try {
                stringFormat.decodeFromString(Registration.Companion.serializer().nullable, loaded)
            } catch (throwable: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                    "String decoding of " + Registration::class.java + " went wrong: " + throwable.message
                )
                // Rethrowing makes a corrupt entry reach the caller instead of reading as null.
                throw throwable
            }
            if (registration != null) {
                return registration
            }
        }
        return null
    }
}
