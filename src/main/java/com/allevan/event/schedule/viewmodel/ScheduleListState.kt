/*
 * Models the two outcomes of the schedule list: Content with timeline items, or Empty, which hands
 * its title, subtitle, description, optional top widget collection and screen name to EmptyState.
 */
package com.allevan.event.schedule.viewmodel

import com.allevan.event.schedule.ui.timeline.TimelineAdapter
import com.allevan.lorroren.empty.EmptyState
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration

sealed interface ScheduleListState {
    data class Content(
        val items: List<TimelineAdapter.TimelineItem>
    ) : ScheduleListState

    class Empty(
        title: String,
        subtitle: String,
        description: String,
        topWidgetCollection: WidgetCollectionConfiguration.Instance?,
        screenName: String
    ) : EmptyState(
        title,
        subtitle,
        description,
        topWidgetCollection,
        screenName
    ), ScheduleListState
}
