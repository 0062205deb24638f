package com.allevan.event.schedule

import app.listscreen.FavoritesFilter
import kotlinx.serialization.Serializable

/**
 * One schedule item of the event, as read from ScheduleItemEntity; itemId is the row id, which
 * My Schedule stores.
 */
@Serializable
data class ScheduleItem(
    override val itemId: Long,
    val activityId: Long,
    val stageId: Long? = null,
    val name: String,
    val subtitle: String? = null,
    val description: String? = null,
    val photos: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val performerIds: List<String> = emptyList(),
) : FavoritesFilter.ItemIdHolder<Long>
