package com.allevan.maps.common

import com.allevan.lorroren.filtering.FilteringPredicate.Logic
import com.allevan.lorroren.filtering.FilteringPredicate.Not
import com.allevan.lorroren.filtering.FilteringPredicate.Operator.OR
import com.allevan.lorroren.filtering.FilteringPredicate.Tag
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MyLocationsCounterParamsTest {

    @Test
    fun predicateIsReadFromTheCounterParams() {
        // As a "My locations" counter in the content counts the saved locations tagged food but not bar.
        val params = Json.decodeFromString(
            MyLocationsCounterParams.serializer(),
            """{"predicate":"TAG food OR NOT TAG bar"}""",
        )
        assertEquals(Logic(Tag("food"), OR, Not(Tag("bar"))), params.predicate)
        val text = Json.encodeToString(MyLocationsCounterParams.serializer(), params)
        assertEquals(params, Json.decodeFromString(MyLocationsCounterParams.serializer(), text))
    }

    @Test
    fun withoutAPredicateEveryLocationCounts() {
        assertNull(Json.decodeFromString(MyLocationsCounterParams.serializer(), "{}").predicate)
    }
}
