package app.ticketing

import app.localstorage.StorageKey
import app.localstorage.TemplateParser
import app.text.parser.parseString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The ticketing API's URL templates (the tickets and login calls themselves go to the stand-in server in
 * CalrerelLoginTest and DrareNoTest).
 */
class CalrerelApiTest {

    @Test
    fun urlTemplatesParseIntoSegments() {
        // Outside templates the grammar takes only whitespace and "=".
        val url = "{user/email} = {code['id']?}"
        val segments = parseString(url, TemplateParser.segmentParser)
        assertEquals(2, segments.size)
        assertEquals(StorageKey("user/email"), segments[0].key)
        assertFalse(segments[0].flagged)
        assertEquals("{user/email}", url.substring(segments[0].range))
        assertEquals("id", segments[1].text)
        assertTrue(segments[1].flagged)
    }
}
