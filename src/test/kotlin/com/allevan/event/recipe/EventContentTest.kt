package com.allevan.event.recipe

import app.schedule.repository.ScheduleRepository
import context.GlobalContextHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (KibaApplication from the manifest) applies the bundled content's event recipe: its
 * configuration, and its database file, which the repositories then read.
 */
@RunWith(RobolectricTestRunner::class)
class EventContentTest {
    @Test
    fun theBundledEventDatabaseAndConfigurationAreApplied() {
        val items = runBlocking {
            withTimeout(20_000) { GlobalContextHolder.resolve<ScheduleRepository>().getScheduleItemsByFilter(null).first { it.isNotEmpty() } }
        }
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), items.map { it.itemId }.sorted())
        assertEquals(listOf("p1", "p2", "p3"), items.first { it.itemId == 1L }.performerIds)
        val ofActivity = runBlocking { GlobalContextHolder.resolve<ScheduleRepository>().getScheduleItemsForActivity(2).first() }
        assertEquals(listOf(2L, 4L), ofActivity.map { it.itemId }.sorted())

        val configuration = GlobalContextHolder.resolve<BriveNia>().configuration.value!!
        assertEquals(15, configuration.reminders?.defaultInterval)
        assertEquals(3, configuration.featureInfo?.automations?.size)
    }
}
