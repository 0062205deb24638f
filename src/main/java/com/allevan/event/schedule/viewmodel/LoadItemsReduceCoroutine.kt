/*
 * Turns the current schedule state into a LoadedItemsFromDatabase action. It queries the
 * repository once, keeps only favorited items in My Schedule mode, and passes the rest through the
 * reducer's filterItems. It then re-zones each item's local start time. A DataLoadException at any
 * step yields an empty list.
 */
package com.allevan.event.schedule.viewmodel

import com.allevan.event.data.TimedScheduleItem
import com.allevan.event.timeSlot.TimeSlot
import scheduling.DataLoadException
import scheduling.ScheduleFilter
import kotlinx.coroutines.flow.first

class LoadItemsReduceCoroutine(
    private val reducer: ScheduleReducer,
    private val state: ScheduleState
) {

    suspend operator fun invoke(): ScheduleAction.LoadedItemsFromDatabase {
        // A failed load results in an empty item list
        val remappedSortedItems = try {
            // showDays is true only when MyInterests is among the selected schedules, and it
            // shapes the reducer's query.
            val showDays = state.selectedSchedule.contains(ScheduleFilter.MyInterests)
            val query = reducer.buildQuery(showDays)
            // first() takes just the query flow's first emission, so later database changes do not
            // reach this action.
            val items =
                reducer.repository.query(query).first()
            // Favorite ids {3, 7} keep only items 3 and 7.
            val filteredByInterestItems = if (state.isMyScheduleSelected) {
                val favorites =
                    reducer.favoritesRepository.ids()
                items.filter { item -> favorites.contains(item.scheduleItem.itemId) }
            } else {
                items
            }
            val sortedItems = reducer.filterItems(
                items = filteredByInterestItems,
                isMyScheduleToggleOn = state.isMyScheduleSelected
            )
            // Only startLocale changes: withZoneSameInstant keeps its instant in the provider's
            // zone, and all other fields are copied as they are.
            sortedItems.map { timedScheduleItem ->
                TimedScheduleItem(
                    scheduleItem = timedScheduleItem.scheduleItem,
                    timeSlot = timedScheduleItem.timeSlot.let { timeSlot ->
                        TimeSlot(
                            start = timeSlot.start,
                            end = timeSlot.end,
                            startLocale = timeSlot.startLocale.withZoneSameInstant(reducer.timezoneProvider.getZone()),
                            endsNextDay = timeSlot.endsNextDay,
                            durationInMinutes = timeSlot.durationInMinutes
                        )
                    },
                    stage = timedScheduleItem.stage
                )
            }
        } catch (e: DataLoadException) {
            emptyList()
        }
        return ScheduleAction.LoadedItemsFromDatabase(items = remappedSortedItems)
    }
}
