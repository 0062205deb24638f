/*
 * Orders JSON elements: two primitives of the same kind compare by text, decimal value or boolean,
 * while mixed kinds and any non-primitive fall back to typeRank.
 */
package json.query

import extensions.isBoolean
import extensions.isNumber
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean

class JsonValue(@JvmField val json: JsonElement) : Comparable<JsonValue> {

    override fun compareTo(other: JsonValue): Int = when {
        json is JsonPrimitive && other.json is JsonPrimitive -> when {
            json.isString && other.json.isString -> json.content.compareTo(other.json.content)
            // BigDecimal makes 1.0 compare equal to 1 and puts 10 after 9, which a text comparison
            // would not do.
            json.isNumber() && other.json.isNumber() -> json.content.toBigDecimal().compareTo(other.json.content.toBigDecimal())
            json.isBoolean() && other.json.isBoolean() -> json.boolean.compareTo(other.json.boolean)
            else -> json.typeRank().compareTo(other.json.typeRank())
        }
        else -> json.typeRank().compareTo(other.json.typeRank())
    }
}
