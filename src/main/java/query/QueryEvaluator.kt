package query

import extensions.isBoolean
import extensions.isNumber
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean

object QueryEvaluator {
    /**
     * null, false, 0, "" and [] are falsy. Every other value is truthy, any object included, so a
     * quoted "false" is truthy.
     */
    fun isTruthy(value: JsonElement): Boolean = when (value) {
        JsonNull -> false
        is JsonPrimitive -> when {
            value.isBoolean() -> value.boolean
            value.isNumber() -> value.content.toBigDecimal().signum() != 0
            else -> value.content.isNotEmpty()
        }
        is JsonArray -> value.isNotEmpty()
        is JsonObject -> true
    }
}
