package com.allevan.event.details.initializer

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.tags.DisplayableTag
import kotlinx.serialization.Serializable

/**
 * The params of "Event.ScheduleItemDetail": the schedule item's [id], the labels of its My Schedule
 * toggle (no toggle without them), the tags it may show, the page [title] and whether the item's
 * tags are shown ([enabled]).
 */
@Serializable
internal data class ScheduleItemDetailData(
    val id: Long,
    val myScheduleEditingInfo: MyScheduleEditingInfo? = null,
    val tags: List<DisplayableTag> = emptyList(),
    val title: String? = null,
    val enabled: Boolean? = null,
    val screenNameAnalytics: ScreenNameAnalytics? = null,
) {
    /** Localization keys of the toggle's label while the item is out of and in My Schedule. */
    @Serializable
    data class MyScheduleEditingInfo(val add: String, val remove: String)
}
