/*
 * Compares what parseString with the jsonValue parser produces against kotlinx Json for
 * whitespace, escapes, a negative exponent number and nested arrays. An array with no closing
 * bracket must fail with EndOfInput.
 */
package app.text.parser

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonParsersTest {
    @Test
    fun parsesInOrderAndFailsAtAMissingClosingBracket() {
        assertEquals(
            Json.parseToJsonElement("""{"a":[1,"xA\"q",-2.5e3,[true,null]]}"""),
            parseString(""" { "a" : [1, "x\u0041\"q", -2.5e3, [true, null]] }""", jsonValue)
        )
        val failure = assertThrows(ParseException::class.java) { parseString("[1, 2", jsonValue) }
        assertEquals(EndOfInput, failure.error)
    }

    @Test
    fun aStringEndingInAnEscapedBackslashEndsAtItsQuote() {
        // The backslash pair before the quote is one escaped backslash, so that quote ends the
        // string and 1 is read as the next element.
        assertEquals(Json.parseToJsonElement("""["a\\",1]"""), parseString("""["a\\",1]""", jsonValue))
    }
}
