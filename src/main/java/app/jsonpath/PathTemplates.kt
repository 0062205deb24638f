/*
 * Fills `{#/key}` templates in the string values of a JSON object from a map. substitute rebuilds
 * objects, recursing into nested objects and into arrays held directly by an object, and hands
 * each primitive to substitutePrimitive; a top-level array or primitive, and arrays inside arrays,
 * come back unchanged.
 */
package app.jsonpath

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import java.util.regex.Pattern

/**
 * Matches templates such as `{#/key}`; a `?` before the closing brace marks the key as optional.
 */
@JvmField
val Substitutes: Regex =
	Regex("""\{${Pattern.quote("#/")}(?<key>[0-9a-z_-]+)(?<optional>\?)?\}""")

fun substitute(origin: JsonElement, substitutes: Map<String, JsonElement>): JsonElement {
	return when (origin) {
		is JsonObject -> JsonObject(
			origin
				.keys
				.asSequence()
				.associateTo(linkedMapOf<String, JsonElement>()) {
					// Keys keep the source object's order because values are collected into a
					// LinkedHashMap.
					it to when (val element = origin[it]) {
						is JsonPrimitive -> substitutePrimitive(element, substitutes)
						is JsonObject -> substitute(element, substitutes)
						is JsonArray -> JsonArray(element.map {
							when (it) {
								is JsonPrimitive -> substitutePrimitive(it, substitutes)
								else -> substitute(it, substitutes)
							}
						})
						null -> JsonNull
					}
				}
		)
		else -> origin
	}
}

fun substitutePrimitive(origin: JsonPrimitive, substitutes: Map<String, JsonElement>): JsonElement {
	// Non-strings and strings without a "{#/" template pass through unchanged.
	if (!origin.isString || !origin.content.contains("{#/"))
		return origin
	var current = origin.content
	var matched = Substitutes.find(current)
	while (matched != null) {
		val key = matched.groups["key"] ?: break
		val keyValue = key.value
		val alternative = matched.groups["optional"] != null
		val value = substitutes[keyValue]
		// An optional key with no substitute falls through: a whole-string match yields JsonNull,
		// otherwise the text "null" is spliced in.
		if (!alternative && value == null) {
			throw TemplateException.MissingSubstituteException("Missing substitute for key \"$keyValue\"")
		}
		// Example: "{#/id}" with id mapped to the number 5 returns the number 5, not the string
		// "5".
		if (matched.range.first == 0 && matched.range.last == origin.content.lastIndex) {
			// A primitive substitute that is neither a boolean nor a number becomes a string primitive.
			return value?.let { substitute ->
				(substitute as? JsonPrimitive)
					?.takeIf {
						it.booleanOrNull == null &&
							it.intOrNull == null &&
							it.longOrNull == null &&
							it.floatOrNull == null &&
							it.doubleOrNull == null
					}
					?.let { JsonPrimitive(it.content) }
					?: substitute
			} ?: JsonNull
		}
		current = current.replaceRange(matched.range, value.let {
			val serialized = it.toString()
			// Quotes are stripped from strings, so "a {#/n}" with n = "x" becomes "a x"; objects
			// are spliced in as JSON text.
			if (serialized.startsWith('"') && serialized.endsWith('"'))
				serialized.substring(1, serialized.lastIndex)
			else serialized
		})
		// The search restarts from the beginning, so a substitute that itself contains a template
		// is expanded as well.
		matched = Substitutes.find(current)
	}
	return JsonPrimitive(current)
}
