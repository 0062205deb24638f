package com.allevan.event.schedule.viewmodel

import android.view.View
import androidx.lifecycle.ViewModel
import com.allevan.event.schedule.ScheduleLayoutData
import com.allevan.lorroren.filtering.FilteringHandler
import com.allevan.lorroren.filtering.FilteringInfo
import app.conditions2.ConditionSetChecker
import filtering.FilteringBarData
import com.allevan.lorroren.filtering.FilteringState
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringButton
import context.GlobalContextHolder
import localization.LocalizationService
import localization.localize
import java.time.ZonedDateTime
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import layout.ScreenLayout
import app.schedule.repository.ScheduleRepository
import serialization.SerializableFormat
import state.ScheduleStateHolder
import app.timezone.ZoneIdProvider

class ScheduleListViewModel(
    val listRepository: ScheduleRepository,
    val filteringHandler: FilteringHandler,
    val timezoneProvider: ZoneIdProvider,
    val layoutData: ScheduleLayoutData,
    val dataSource: ScheduleStateHolder,
    scope: CoroutineScope,
    val resourceProvider: ConditionSetChecker
) : ViewModel() {

    /**
     * Starts collecting filtering immediately with no replay, so a collector only sees changes
     * made after it subscribes. The map runs separately for each collector.
     */
    val stateFlow = filteringHandler.computedPredicates()
        .shareIn(scope, SharingStarted.Eagerly, 0)
        .map { it?.predicate }

    init {
        // Keeps a collector on the mapped flow for the scope's lifetime. Each predicate is
        // computed and discarded.
        scope.launch { stateFlow.collect { } }
    }

    /**
     * Stays null until something collects and the state has emitted. After that the upstream stays
     * active for the scope's lifetime.
     */
    val scheduleItemsFlow = dataSource.state.map { it.items }
        .stateIn(scope, SharingStarted.Lazily, null)

    val headerFlow =
        dataSource.state.map { it.header }.stateIn(scope, SharingStarted.Lazily, null)

    /** The header's date picker, for the fragment's date picker collector. */
    val datePickerState = headerFlow.map { it?.datePicker }

    val listFlow = dataSource.state.map { it.list }.stateIn(
        scope,
        SharingStarted.Lazily,
        null,
    )

    val timelineFlow = dataSource.state.map { it.timeline }
        .stateIn(
            scope,
            SharingStarted.Lazily,
            null,
        )

    /** The day's empty page, or null while the day has items. */
    val emptyState = timelineFlow.map { it as? ScheduleListState.Empty }

    /** The schedule's empty page answers no tap. */
    val emptyStateListener: View.OnClickListener? = null

    /**
     * No replay, and duplicates are dropped per collector, so only changed selections reach it.
     */
    val selectedSchedulesFlow = dataSource.state.map { it.selectedSchedule }
        .shareIn(scope, SharingStarted.Lazily, 0)
        .distinctUntilChanged()

    @Serializable
    data class SavedFiltering(

        val mode: FilteringHandler.Mode,

        val filteringInfo: FilteringInfo? = null, // serialized FilteringInfo
    ) : SerializableFormat<SavedFiltering> {

        override fun serializer2(): KSerializer<SavedFiltering> = SavedFiltering.serializer()
    }

    fun buildFilteringData(layout: ScreenLayout): FilteringBarData {
        val filteringData = layoutData.filteringConfig.id

        return filteringHandler.buildFilteringBarData(layout, filteringData)
    }

    /** Emits on every filter change, for the filter bar. */
    val filterChanges = filteringHandler.computedPredicates()

    /** The filter bar's buttons: each filter's name with how many of its options are checked; a tap shows its options. */
    fun filterBarItems(fragment: ScreenLayout): List<FilteringButton> = buildFilteringData(fragment).filters.map { filter ->
        val checked = (filteringHandler.state()?.filters?.get(filter.id) as? FilteringState.FilterAction.CheckBoxAction)?.options?.count { it.checked } ?: 0
        FilteringButton(GlobalContextHolder.resolve<LocalizationService>().localize(filter.name) + if (checked > 0) " ($checked)" else "") { filter.onTap() }
    }

    companion object {
        /**
         * Returns the entry before the first schedule item that starts after now, i.e. the one in
         * progress. Starts 9:00, 10:00, 11:00 at 10:30 gives index 1. The start keeps its
         * instant in the device zone, not its wall-clock time. If nothing starts later, or the
         * first item is still ahead, the result is 0.
         */
        @JvmStatic
        fun findCurrentItemIndex(list: List<ScheduleListItem>): Int {
            val now = ZonedDateTime.now()

            val tempIndex = list.indexOfFirst {
                (it as? ScheduleListItem.ScheduleItem)
                    ?.timeSlot
                    ?.startDate
                    ?.withZoneSameInstant(now.zone)
                    ?.isAfter(now) == true
            }

            // The previous entry may be a non-schedule row, since only ScheduleItem entries are
            // tested.
            return if (tempIndex == -1) 0 else max(0, tempIndex - 1)
        }
    }
}
