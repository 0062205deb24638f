package extensions

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * True for an unquoted number literal; a quoted "1" is a string, not a number.
 */
fun JsonPrimitive.isNumber(): Boolean = !isString && content.toBigDecimalOrNull() != null

/**
 * True for an unquoted true or false; a quoted "true" is a string, not a boolean.
 */
fun JsonPrimitive.isBoolean(): Boolean = !isString && booleanOrNull != null
