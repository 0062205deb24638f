/*
 * Restores a RegistrationConfiguration from the JSON text under key, using Json resolved from the
 * global scope with Unit as qualifier; a missing entry and a stored null both give null. Text that
 * does not decode is logged with the exception message and the exception is rethrown.
 */
package app.storage

import com.allevan.pelvalia.account.registration.model.RegistrationConfiguration
import context.GlobalContextHolder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import app.localstorage.LocalStorageContainer
import app.localstorage.StorageKey
import app.logging.log
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver

class StoredRegistrationLoader(
    val storage: LocalStorageContainer,
    val key: StorageKey
) :
    () -> Any? {
    override fun invoke(): Any? {
        return storage.load(key)?.let { serialized ->
            val json = ResolverUtils.unwrap(
                (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
            ) as Json
            try {
                // The nullable serializer accepts the text null, which the registration saver
                // writes when given null.
                json.decodeFromString(
                    RegistrationConfiguration.serializer().nullable,
                    serialized
                )
            } catch (e: SerializationException) {
                (GlobalContextHolder.get() as ScopeResolver).logger.log(
                    "String decoding of ${RegistrationConfiguration::class.java} went wrong: ${e.message}"
                )
                throw e
            }
        }
    }
}
