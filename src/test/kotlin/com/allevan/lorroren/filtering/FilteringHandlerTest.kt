/*
 * Builds one filter description from JSON: a checkbox filter "kind" with two tag options combined
 * by AND. keeps asks the handler for its current computed predicate and tests a list of tags
 * against the predicate's tag part. toggle finds an option by label in the handler's state and
 * sends a toggle update for the given filter id.
 */
package com.allevan.lorroren.filtering

import filtering.FilteringPredicateSerializer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The filtering of a list: checked options of an AND filter must all hold, a reset keeps every
 * item again, an unknown filter changes nothing, and each mode keeps its own filters.
 */
class FilteringHandlerTest {

    private val info = Json.decodeFromString(FilteringInfo.serializer(), """
        {"predicate": "FILTER kind", "filters": {"kind": {"type": "checkbox", "label": "Kind", "operator": "AND", "index": 0,
          "options": [{"label": "Music", "predicate": "TAG music"}, {"label": "Free", "predicate": "TAG free"}]}}}""")

    private fun FilteringHandler.keeps(vararg tags: String): Boolean =
        runBlocking { computedPredicates().first() }?.tags?.test(tags.toList()) ?: true

    private fun FilteringHandler.toggle(id: String, label: String) {
        // Throws if state() is null, if the state has no "kind" filter, or if no option has the
        // label.
        val option = (state()!!.filters.getValue("kind") as FilteringState.FilterAction.CheckBoxAction).options.first { it.label == label }
        update(FilteringState.FilterUpdate(id, FilteringState.FilterUpdate.UpdateAction.ToggleCheckBoxOptionAction(option)))
    }

    @Test
    fun checkedOptionsOfAnAndFilterMustAllHoldAndAResetKeepsEverything() {
        val handler = FilteringHandler(FilteringHandler.Mode.DEFAULT, mapOf(FilteringHandler.Mode.DEFAULT to info))
        assertEquals(true, handler.keeps("film"))

        handler.toggle("kind", "Music")
        handler.toggle("kind", "Free")
        assertEquals(true, handler.keeps("music", "free"))
        // With Music and Free both checked under AND, ["music", "free"] passes. ["music"] alone
        // fails because TAG free does not hold.
        assertEquals(false, handler.keeps("music"))
        // Serializes the predicate of the first active option in the stored filter data. The JSON
        // string's quotes are trimmed, which shows Music is active and keeps its TAG music text.
        assertEquals("TAG music", Json.encodeToJsonElement(FilteringPredicateSerializer, handler.filteringData!!.filters.getValue("kind").let {
            (it as FilterInfo.CheckBox).options.first { o -> o.isActive }.predicate }).toString().trim('"'))

        // The option comes from "kind", but the update names the id "nothing", so the filters stay
        // as they were.
        handler.toggle("nothing", "Music")
        assertEquals(false, handler.keeps("music"))

        handler.update(FilteringState.FilterUpdate("kind", FilteringState.FilterUpdate.UpdateAction.ResetAction))
        assertEquals(true, handler.keeps("film"))
    }

    @Test
    fun eachModeKeepsItsOwnFilters() {
        // MY_FAVORITES maps to null, so that mode has no filters, and its computed predicate is
        // null.
        val handler = FilteringHandler(FilteringHandler.Mode.DEFAULT, mapOf(FilteringHandler.Mode.DEFAULT to info, FilteringHandler.Mode.MY_FAVORITES to null))
        handler.toggle("kind", "Music")
        handler.setMode(FilteringHandler.Mode.MY_FAVORITES)
        assertNull(runBlocking { handler.computedPredicates().first() })
        handler.setMode(FilteringHandler.Mode.DEFAULT)
        assertEquals(false, handler.keeps("film"))
    }
}
