/*
 * Serializable inbox screen configuration: URL, empty-state image and analytics are required when
 * decoding, while topBar and timezone fall back to null if absent.
 */
package com.allevan.lorroren.inbox

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.topbar.TopBarData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
public data class InboxData(
    val topBar: TopBarData? = null,
    val inboxApiUrl: String,
    val emptyStateImage: String,
    val timezone: String? = null,
    val analytics: ScreenNameAnalytics,
) : SerializableFormat<InboxData> {

    /**
     * Returns the plugin-generated companion serializer.
     */
    override fun serializer2(): KSerializer<InboxData> = Companion.serializer()
}
