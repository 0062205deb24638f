/*
 * Turns each ScheduleAction into a new ScheduleState. Loading reads every item from the
 * repository, and each action that changes data or selection ends in show, which rebuilds the date
 * picker, list rows and timeline from the stored items, the selected day, the filters and the
 * favorite ids. View switches and ScreenLoaded only copy state; TappedScheduleItem leaves it as it
 * is and navigates through the stored layout.
 */
package com.allevan.event.schedule.viewmodel

import app.favorites.FavoritesManager
import app.favorites.ItemIdProvider
import app.schedule.repository.ScheduleRepository
import app.timezone.ZoneIdProvider
import com.allevan.event.schedule.ScheduleLayoutData
import com.allevan.event.schedule.ui.timeline.TimelineAdapter
import com.allevan.lorroren.filtering.FilteringHandler
import context.GlobalContextHolder
import analytics.track
import app.analytics.myschedule.MyScheduleEvent
import app.analytics.myschedule.MyScheduleItemAdded
import app.analytics.myschedule.MyScheduleItemRemoved
import localization.LocalizationService
import localization.localize
import kotlinx.coroutines.flow.first
import com.allevan.event.schedule.ui.ScheduleListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import schedule.ScheduleSelection
import java.time.ZonedDateTime

/**
 * The schedule screen's reducer: loads the event's timed items, keeps the selected day, My
 * Schedule and the filters, and builds the selected day's list and timeline from them.
 */
class ScheduleReducer(
    val repository: ScheduleRepository,
    val favoritesRepository: FavoritesManager<Long>,
    val filteringHandler: FilteringHandler,
    val timezoneProvider: ZoneIdProvider,
    val layoutData: ScheduleLayoutData,
) {
    /**
     * Actions not listed return the state unchanged; TappedMySchedule adds or removes the
     * MySchedule selection, then rebuilds on the day already shown.
     */
    suspend fun reduce(state: ScheduleState, action: ScheduleAction): ScheduleState = when (action) {
        is ScheduleAction.LoadItems, is ScheduleAction.MyScheduleIdsUpdated -> show(load(state), null)
        is ScheduleAction.User.TappedDay -> show(state, action.date)
        is ScheduleAction.User.TappedNext -> show(state, action.date)
        is ScheduleAction.User.TappedMySchedule -> show(
            state.copy(selectedSchedule = if (action.selected) state.selectedSchedule + ScheduleSelection.MySchedule else state.selectedSchedule - ScheduleSelection.MySchedule),
            null,
        )
        is ScheduleAction.User.TappedAddToMySchedule -> {
            // The favorite is written before show reads favoriteIds, so the rebuilt row reports
            // it.
            favoritesRepository.addFavorite(ScheduleItemId(action.scheduleItemId))
            GlobalContextHolder.get().track(MyScheduleItemAdded(MyScheduleEvent.AnalyticsData(action.scheduleItemId, action.itemName, layoutData.screenName)))
            show(state, null)
        }
        is ScheduleAction.User.TappedRemoveFromMySchedule -> {
            favoritesRepository.removeFavorite(ScheduleItemId(action.scheduleItemId))
            GlobalContextHolder.get().track(MyScheduleItemRemoved(MyScheduleEvent.AnalyticsData(action.scheduleItemId, action.itemName, layoutData.screenName)))
            show(state, null)
        }
        is ScheduleAction.User.ViewSelected -> state.copy(selectedView = action.selectedView)
        is ScheduleAction.ScreenLoaded -> state.copy(layout = action.layout)
        // A tapped item opens the layout's item route with its id, from the screen that loaded.
        is ScheduleAction.User.TappedScheduleItem -> state.also {
            // Navigation runs on the main thread; with no stored layout, or one that isn't a
            // ScheduleListFragment, nothing opens.
            withContext(Dispatchers.Main) { (it.layout as? ScheduleListFragment)?.open(action.scheduleItemId) }
        }
        else -> state
    }

    private suspend fun load(state: ScheduleState): ScheduleState {
        // A null filter collects every item's id, and getSchedule then loads those items with
        // their time slots and stages; only the first emission of each flow is used.
        val ids = repository.getScheduleItemsByFilter(null).first().map { it.itemId }
        return state.copy(items = repository.getSchedule(ids).first())
    }

    /**
     * The list of [date] (else of the day shown, else of the first day): its items that pass the
     * filters, and only those in My Schedule when that is selected, by start time; with none, the
     * layout's empty page.
     */
    private suspend fun show(state: ScheduleState, date: ZonedDateTime?): ScheduleState {
        val zone = timezoneProvider.getZoneId()
        // One entry per event day in the screen's zone, in time order.
        val dates = state.items.map { it.timeSlot.dayOfEvent.withZoneSameInstant(zone) }.distinct().sortedBy { it.toInstant() }
        // A requested date wins only if it is an event day, otherwise the first day is used, not
        // the one shown; without a request the shown day stays if still present. With days Fri,
        // Sat, Sun and Sat shown, TappedDay for Mon gives Fri and LoadItems keeps Sat. With no
        // items it is null, and so is the date picker state.
        val selected = (date ?: state.header.datePicker?.selectedDate)?.takeIf { it in dates } ?: dates.firstOrNull()
        // With no tag predicate every item passes.
        val tags = filteringHandler.computedPredicates().first()?.tags
        val favorites = favoritesRepository.favoriteIds
        val localization = GlobalContextHolder.resolve<LocalizationService>()
        val rows = state.items
            .filter { it.timeSlot.dayOfEvent.withZoneSameInstant(zone) == selected }
            .filter { tags?.test(it.scheduleItem.tags) ?: true }
            .filter { !state.isMyScheduleSelected || it.scheduleItem.itemId in favorites }
            .sortedBy { it.timeSlot.startDate?.toInstant() }
            .map {
                ScheduleListItem.ScheduleItem(
                    it.scheduleItem.itemId, localization.localize(it.scheduleItem.name), it.timeSlot, it.stage?.id, it.stage?.name?.let { name -> localization.localize(name) }, it.stage?.order,
                    it.scheduleItem.photos.firstOrNull(), it.scheduleItem.itemId in favorites, false,
                )
            }
        return state.copy(
            header = state.header.copy(datePicker = selected?.let { ViewState.DatePickerState(dates, it, DisplayMode.DAILY) }),
            list = ListViewState(rows),
            timeline = layoutData.emptyPage?.takeIf { rows.isEmpty() }?.let {
                ScheduleListState.Empty(it.title, it.subtitle, it.imageName, it.widgetCollection, layoutData.screenName)
            } ?: ScheduleListState.Content(
                rows.mapNotNull { row ->
                    row.timeSlot.startDate?.let { TimelineAdapter.TimelineItem(row.itemId, row.name, it, row.timeSlot.endDate, row.stageLabel, row.isInMySchedule, row.stageOrder) }
                }
            ),
        )
    }

    /**
     * Wraps an id so FavoritesManager can store or remove it.
     */
    private class ScheduleItemId(override val itemId: Long) : ItemIdProvider<Long>
}
