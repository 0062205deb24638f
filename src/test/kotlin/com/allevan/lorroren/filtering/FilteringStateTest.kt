/*
 * Checks that a checkbox filter's active options become a predicate joined by the filter's
 * operator, that a filter with no active option gives a null predicate, and that a JSON round trip
 * of the selection gives back the same FilteringInfo. It also checks that a filter kind the
 * serializer does not know fails decoding.
 */
package com.allevan.lorroren.filtering

import com.allevan.lorroren.filtering.FilteringPredicate.Filter
import com.allevan.lorroren.filtering.FilteringPredicate.Logic
import com.allevan.lorroren.filtering.FilteringPredicate.Operator
import com.allevan.lorroren.filtering.FilteringPredicate.Tag
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class FilteringStateTest {
    /**
     * Friday and Sunday are active and Saturday is not, so only two tags should reach the
     * predicate.
     */
    private val days = FilterInfo.CheckBox(
        "Days", Operator.OR,
        listOf(
            FilterInfo.CheckBox.Option("Friday", Tag("friday"), isActive = true),
            FilterInfo.CheckBox.Option("Saturday", Tag("saturday")),
            FilterInfo.CheckBox.Option("Sunday", Tag("sunday"), isActive = true),
        ),
        index = 2,
    )

    @Test
    fun checkedOptionsChainWithTheFilterOperatorAndTheSelectionRoundTrips() {
        val info = FilteringInfo(Filter("all"), mapOf("days" to days))
        val state = FilteringState(info)
        // Saturday is skipped as inactive, which leaves friday OR sunday.
        assertEquals(Logic(Tag("friday"), Operator.OR, Tag("sunday")), state.filters.getValue("days").toPredicate())

        // The saved selection (the filter's kind by its "type") gives back the same filters
        val saved = Json.encodeToString(FilteringInfo.serializer(), FilteringInfo(state))
        assertEquals(info, Json.decodeFromString(FilteringInfo.serializer(), saved))
    }

    @Test
    fun noCheckedOptionGivesNoPredicateAndAnUnknownFilterKindFailsDecoding() {
        // Every option is switched off, so the state built from it should yield no predicate at
        // all.
        val none = days.copy(options = days.options.map { it.copy(isActive = false) })
        assertNull(FilteringState(FilteringInfo(Filter("all"), mapOf("days" to none))).filters.getValue("days").toPredicate())
        assertThrows(SerializationException::class.java) {
            // "slider" is not a kind FilterInfoSerializer knows, so decoding must throw.
            Json.decodeFromString(FilterInfoSerializer, """{"type": "slider", "label": "Price"}""")
        }
    }
}
