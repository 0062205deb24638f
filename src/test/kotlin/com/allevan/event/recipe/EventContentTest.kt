package com.allevan.event.recipe

import app.favorites.FavoritesManager
import app.favorites.ItemIdProvider
import app.schedule.repository.ScheduleRepository
import context.GlobalContextHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    @Test
    fun theConfiguredAutomationAddsTheOnlyScheduleItemOfAnActivityToMySchedule() {
        val mySchedule = GlobalContextHolder.resolve<FavoritesManager<Long>>("MySchedule")
        assertFalse(mySchedule.isFavorite(5))
        // The Cosplay Contest (activity 3) has one schedule item, 5. The automations follow My
        // Activities from when they collect it (both do, in the background after the start).
        val myActivities = GlobalContextHolder.resolve<FavoritesManager<Long>>("MyActivities")
        runBlocking { withTimeout(20_000) { (myActivities.favoritesFlow as MutableStateFlow<*>).subscriptionCount.first { it >= 2 } } }
        myActivities.addFavorite(object : ItemIdProvider<Long> { override val itemId = 3L })
        val ids = runBlocking { withTimeout(20_000) { mySchedule.favoritesFlow.firstOrNull { 5L in it } } }
        assertEquals(setOf(5L), ids)
    }
}
