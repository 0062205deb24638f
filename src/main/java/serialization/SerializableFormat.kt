/*
 * Lets a type encode itself to JSON text or to a JsonElement, using a Json instance resolved from
 * a global scope resolver; each type supplies only its own serializer through serializer2. Both
 * encode methods and both companion decoders log serialization failures through the global logger
 * and then rethrow them, so callers still receive the exception. The self-referencing bound on T
 * makes the cast of this to T match the serializer's type.
 */
package serialization

import app.logging.errorWithDefaults
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.decodeFromJsonElement
import app.params.ParamsHolder
import scope.ScopeResolver

public interface SerializableFormat<T : SerializableFormat<T>> {

    /**
     * Encoding this value into json string format using [Json].
     */
    public fun encodeToString(): String {
        // getJson and serializer2 both run inside the try, so a SerializationException from
        // serializer2 and a ClassCastException from getJson's casts are logged here before being
        // rethrown.
        try {
            @Suppress("UNCHECKED_CAST")
            return getJson().encodeToString(serializer2(), this as T)
        } catch (serializationException: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "String encoding of ${this::class.java} went wrong: ${serializationException.message}"
            )
            throw serializationException
        } catch (castException: ClassCastException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "String encoding of ${this::class.java} went wrong: ${castException.message}"
            )
            throw castException
        }
    }

    /**
     * Encoding this value into [JsonElement] using [Json].
     */
    public fun encodeToJsonElement(): JsonElement {
        // Handles errors the same way as encodeToString; only the result type and the log prefix
        // differ.
        try {
            @Suppress("UNCHECKED_CAST")
            return getJson().encodeToJsonElement(serializer2(), this as T)
        } catch (serializationException: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement encoding of ${this::class.java} went wrong: ${serializationException.message}"
            )
            throw serializationException
        } catch (castException: ClassCastException) {
            (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
                "JsonElement encoding of ${this::class.java} went wrong: ${castException.message}"
            )
            throw castException
        }
    }

    /**
     * Resolving [Json] from the globally available [ScopeResolver].
     */
    public fun getJson(): Json {
        // Resolves Json by class, passing Unit and an empty parameter list, then unwraps the
        // provider result. A scope that is not a ScopeResolver, or a result that is not Json,
        // throws ClassCastException.
        val scope = GlobalContextHolder.get()
        return ResolverUtils.unwrap(
            (scope as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as Json
    }

    /**
     * Implementations return the serializer for their own concrete type, and the encode methods
     * fetch it anew on each call.
     */
    public fun serializer2(): KSerializer<T>

    public companion object {
        /**
         * Decodes [data] with the untagged [Json]; a SerializationException is logged through the
         * global logger and rethrown, as the storage readers do.
         */
        public inline fun <reified T> decodeLozLogErrors(data: String): T =
            try {
                // The reified T lets both the decode call and the log message use T's class. Only
                // SerializationException is caught and logged; any other exception propagates
                // without logging.
                GlobalContextHolder.resolve<Json>(Unit).decodeFromString<T>(data)
            } catch (e: SerializationException) {
                GlobalContextHolder.get().logger.errorWithDefaults("String decoding of ${T::class.java} went wrong: ${e.message}")
                throw e
            }

        /**
         * Decodes [element] with the untagged [Json]; a SerializationException is logged through
         * the global logger and rethrown, as the condition and feature parsers do.
         */
        public inline fun <reified T> decodeFromJsonElement(element: JsonElement): T =
            try {
                // Works like decodeLozLogErrors but starts from an already parsed JsonElement, so
                // no text parsing happens here.
                GlobalContextHolder.resolve<Json>(Unit).decodeFromJsonElement<T>(element)
            } catch (e: SerializationException) {
                GlobalContextHolder.get().logger.errorWithDefaults("JsonElement decoding of ${T::class.java} went wrong: ${e.message}")
                throw e
            }
    }
}
