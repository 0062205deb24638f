package com.allevan.lorroren.inbox

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.topbar.TopBarData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * What the inbox screen shows: its top bar, where its messages come from, the empty-state image
 * and the time zone its days are grouped in (the event's when null).
 */
@Serializable
data class InboxLayoutData(
    val topBar: TopBarData? = null,
    val inboxApiUrl: String,
    val emptyStateImage: String,
    val timezone: String? = null,
    val analytics: ScreenNameAnalytics,
    val redirectionHash: RedirectionHash,
) : SerializableFormat<InboxLayoutData> {
    override fun serializer2(): KSerializer<InboxLayoutData> = serializer()
}
