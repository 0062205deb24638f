package com.allevan.event.schedule

import com.allevan.lorroren.empty.EmptyPage
import com.allevan.lorroren.filtering.FilteringInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * The schedule screen's params: its title, its filters, the route a tapped item opens (with the
 * item's id under [itemRouteParameter]), its analytics screen name and the page shown when the
 * day's list is empty.
 */
@Serializable
data class ScheduleLayoutData(
    val title: String? = null,
    val filteringConfig: FilteringConfig = FilteringConfig(),
    val itemRoute: String? = null,
    val itemRouteParameter: String = "scheduleItemId",
    val screenName: String = "schedule",
    val emptyPage: EmptyPage? = null,
) : SerializableFormat<ScheduleLayoutData> {

    @Serializable
    data class FilteringConfig(val id: String? = null, val filteringInfo: FilteringInfo? = null)

    override fun serializer2(): KSerializer<ScheduleLayoutData> = serializer()
}
