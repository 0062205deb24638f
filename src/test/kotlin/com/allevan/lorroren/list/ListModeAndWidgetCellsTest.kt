/*
 * Runs three unit checks. ListMode decoding picks Table or Grid from the "type" field. Widget
 * cells sort by their index, and the flow combiner drops widgets that come through as null. Widget
 * analytics params keep their non-null entries in a fixed key order.
 */
package com.allevan.lorroren.list

import app.analytics.WidgetAnalyticsParams
import app.tabs.items.ItemKeys
import com.allevan.lorroren.list.initializer.ListMode
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import widgets.indexed.WidgetCellComparator
import widgets.indexed.WidgetInfoFlowCombiner

class ListModeAndWidgetCellsTest {

    @Test
    fun listModeIsReadAsTableOrGridFromItsContent() {
        val table = Json.decodeFromString(ListMode.serializer(), """{"type":"table","displayImages":true}""")
        val grid = Json.decodeFromString(ListMode.serializer(), """{"type":"grid","columns":3}""")
        assertEquals(ListMode.Table(displayImages = true, type = "table"), table)
        // The table JSON gives no column count, yet a Table reports one column.
        assertEquals(1, table.columns)
        assertEquals(ListMode.Grid(columns = 3, type = "grid"), grid)
        assertEquals("grid", grid.type)
    }

    /**
     * Builds a widget keyed by the given name at version 1, with the name itself as its params.
     */
    private fun widget(name: String) = WidgetCollectionConfiguration.Instance.WidgetInfo(
        WidgetCollectionConfiguration.Instance.WidgetKey(name, 1), JsonPrimitive(name)
    )

    @Test
    fun widgetCellsAreOrderedByIndexAndNullWidgetsLeftOut() = runBlocking {
        // The indices start unsorted (5, 0, 2) so that the comparator has work to do.
        val cells = listOf(5, 0, 2).map { index ->
            WidgetCollectionCellLayoutData(index, WidgetCollectionConfiguration.Instance(null, listOf(widget("w$index"))))
        }
        // The comparator sorts ascending, which turns 5, 0, 2 into 0, 2, 5.
        assertEquals(listOf(0, 2, 5), cells.sortedWith(WidgetCellComparator()).map { it.index })

        // A widget whose conditions are not met comes through as null and is left out of the cell.
        val combined = WidgetInfoFlowCombiner(arrayOf(flowOf(widget("a")), flowOf(null), flowOf(widget("c")))).first()
        // The order of the non-null widgets is kept, which leaves a then c.
        assertEquals(listOf("a", "c"), combined.map { (it as WidgetCollectionConfiguration.Instance.WidgetInfo).key.name })
    }

    @Test
    fun widgetAnalyticsKeepCategoryScreenActionLabelAndSkipNulls() {
        // The arguments are passed as category, action, screen and label. "open" goes in second
        // yet is read back as the action.
        val params = WidgetAnalyticsParams.buildParams("banner_widget", "open", "Home", null)
        // The null label is omitted, so only three keys remain, in the order category,
        // screen_name, action.
        assertEquals(listOf("category", "screen_name", "action"), params.keys.map(ItemKeys::key))
        assertEquals(listOf("banner_widget", "Home", "open"), params.values.toList())
    }
}
