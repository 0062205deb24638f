/*
 * Decodes a JsonElement with the Json instance found in the global scope. A decoding failure is
 * logged through that scope's logger and then thrown again. The reified overload only builds the
 * serializer for its type argument and calls the first function.
 */
package formats

import app.logging.errorWithDefaults
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import context.GlobalContextHolder
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import scope.ScopeResolver
import serialization.SerializableFormat

/**
 * Decodes [element] with the globally resolved [Json]; a SerializationException is logged and
 * rethrown, as the encoders of [SerializableFormat] do.
 */
fun <T> SerializableFormat.Companion.fromJsonElement(deserializer: DeserializationStrategy<T>, element: JsonElement): T {
    // The Json is looked up again on every call, so each decode uses whatever the global context
    // holds at that moment.
    val json = ResolverUtils.unwrap(
        (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder())
    ) as Json
    return try {
        json.decodeFromJsonElement(deserializer, element)
    } catch (exception: SerializationException) {
        (GlobalContextHolder.get() as ScopeResolver).logger.errorWithDefaults(
            "JsonElement decoding of ${deserializer.descriptor.serialName} went wrong: ${exception.message}"
        )
        // The same SerializationException reaches the caller; the log line is only a side effect.
        throw exception
    }
}

inline fun <reified T> SerializableFormat.Companion.fromJsonElement(element: JsonElement): T =
    fromJsonElement(serializer<T>(), element)
