/*
 * Checks substitute and substitutePrimitive against a fixed map of values, where n is a number and
 * name is a string.
 */
package app.jsonpath

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PathTemplatesTest {
    private val values = mapOf<String, JsonElement>("n" to JsonPrimitive(5), "name" to JsonPrimitive("Ada"))

    @Test
    fun splicesValuesIntoTemplatedStringsAndLeavesOthers() {
        val origin = Json.parseToJsonElement(
            """{"count":"#/{#/n}","inner":{"who":"#/hi {#/name}"},"list":["#/{#/name}","plain",3],"opt":"#/{#/none?}"}"""
        )
        assertEquals(
            Json.parseToJsonElement("""{"count":"#/5","inner":{"who":"#/hi Ada"},"list":["#/Ada","plain",3],"opt":"#/null"}"""),
            substitute(origin, values)
        )
    }

    @Test
    fun aWholeStringTemplateYieldsTheValueItself() {
        // When the whole string is one template, the value replaces it with its own type: the
        // number 5 rather than "5", and a missing optional key gives JSON null.
        assertEquals(
            Json.parseToJsonElement("""{"count":5,"who":"Ada","opt":null}"""),
            substitute(Json.parseToJsonElement("""{"count":"{#/n}","who":"{#/name}","opt":"{#/none?}"}"""), values)
        )
    }

    @Test
    fun aMissingRequiredKeyFails() {
        // Without the ? the key is required, so a missing one throws MissingSubstituteException.
        assertThrows(TemplateException.MissingSubstituteException::class.java) {
            substitutePrimitive(JsonPrimitive("#/{#/none}"), values)
        }
    }
}
