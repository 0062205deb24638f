package json.query

import extensions.isBoolean
import extensions.isNumber
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Orders the kinds of JSON value: null, boolean, number, string, array, object. Values of
 * different kinds compare by this rank, and two values have the same type when their ranks match.
 */
internal fun JsonElement.typeRank(): Int = when (this) {
    JsonNull -> 0
    is JsonPrimitive -> when {
        isBoolean() -> 1
        isNumber() -> 2
        else -> 3
    }
    is JsonArray -> 4
    is JsonObject -> 5
}
