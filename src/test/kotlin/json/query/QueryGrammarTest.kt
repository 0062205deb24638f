/*
 * `holds` parses a query the way the conditions do and evaluates it against one fixed JSON
 * document, then reduces the result to a boolean with `QueryEvaluator.isTruthy`. The assertions
 * combine paths, comparisons, indexing and the grammar's other operators on that document.
 */
package json.query

import app.text.parser.IndexInBoundsParser
import app.text.parser.Parser
import app.text.parser.flatMap
import app.text.parser.parseString
import app.text.parser.withLeadingWhitespace
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import query.QueryEvaluator

class QueryGrammarTest {
    /**
     * The age is 21, "tags" has two entries, and the `n` values of "items" are 1 and 5; the
     * assertions are written against these values.
     */
    private val document = Json.parseToJsonElement(
        """{"user":{"age":21,"tags":["a","b"]},"items":[{"n":1},{"n":5}]}"""
    )

    // As the conditions do: leading whitespace allowed, and the whole text must be consumed.
    private fun holds(query: String): Boolean {
        // A parse failure, including text left over after the expression, surfaces from
        // `parseString` rather than as a false result.
        val parsed = parseString(query, QueryGrammar.valueExpr.withLeadingWhitespace().flatMap(Parser(IndexInBoundsParser)))
        return QueryEvaluator.isTruthy(parsed.evaluate(document))
    }

    @Test
    fun evaluatesPathsComparisonsAndSelectorsAgainstADocument() {
        // `.items[1].n == 5.0` holds because the stored integer 5 compares equal to the decimal
        // 5.0.
        assertTrue(holds(" .user.age >= 18 && .user.tags # == 2 && (.items @ .n) $ == 5 && .items[1].n == 5.0"))
        assertFalse(holds(".user.age < 18"))
        assertTrue(holds(".user.age >= 21"))
        // ".user.name" is absent from the document, and its negation is true.
        assertTrue(holds("!.user.name && .user.age =@ 3"))
    }
}
