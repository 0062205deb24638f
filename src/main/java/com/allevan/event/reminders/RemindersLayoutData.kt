package com.allevan.event.reminders

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * What the reminders screen keeps across recreation: its analytics screen name and its redirection hash.
 */
@Serializable
data class RemindersLayoutData(
    val event: ScreenNameAnalytics,
    val redirectionHash: RedirectionHash?,
) : SerializableFormat<RemindersLayoutData> {
    override fun serializer2(): KSerializer<RemindersLayoutData> = serializer()
}
