/*
 * Parses predicate text with the root parser and compares the result with the expected tree.
 * Surrounding spaces are skipped, NOT applies to the term after it, and parentheses make a group.
 */
package com.allevan.lorroren.filtering

import app.text.parser.ParseException
import app.text.parser.parseString
import com.allevan.lorroren.filtering.FilteringPredicate.Filter
import com.allevan.lorroren.filtering.FilteringPredicate.Logic
import com.allevan.lorroren.filtering.FilteringPredicate.Not
import com.allevan.lorroren.filtering.FilteringPredicate.Operator
import com.allevan.lorroren.filtering.FilteringPredicate.Tag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class FilteringPredicateParserTest {
    @Test
    fun parsesOperatorsLeftToRightWithNotAndGroups() {
        // OR and AND nest left to right with equal weight, so A OR NOT B AND (C OR D) becomes (A
        // OR NOT B) AND (C OR D).
        assertEquals(
            Logic(Logic(Filter("favorites2"), Operator.OR, Not(Tag("2024"))), Operator.AND, Logic(Tag("music"), Operator.OR, Tag("film"))),
            parseString("  FILTER favorites2 OR NOT TAG 2024 AND ( TAG music OR TAG film ) ", rootParser)
        )
        // Trailing input that is not an operator and a term is rejected.
        assertThrows(ParseException::class.java) { parseString("TAG music film", rootParser) }
    }
}
