package com.allevan.event.recipe

import com.allevan.core.automation.AutomationInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * The event recipe's configuration ("event_config"): the reminder lead times with the link that
 * opens their picker, and the event's automations.
 */
@Serializable
data class EventConfiguration(
    val reminders: Reminders? = null,
    val featureInfo: FeatureInfo? = null,
) : SerializableFormat<EventConfiguration> {

    override fun serializer2(): KSerializer<EventConfiguration> = serializer()

    /**
     * Lead times offered by the reminder picker: [key] localizes an interval's label in the picker,
     * [label] the title of its reminders, where "%@" stands for the schedule item's name.
     */
    @Serializable
    data class Reminders(
        val intervals: List<Interval> = emptyList(),
        val defaultInterval: Int? = null,
        val link: String? = null,
    )

    @Serializable
    data class Interval(val minutes: Int, val key: String, val label: String? = null)

    @Serializable
    data class FeatureInfo(val automations: List<AutomationInfo>? = null)
}
