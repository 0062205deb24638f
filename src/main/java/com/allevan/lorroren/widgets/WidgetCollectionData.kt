/*
 * Serializable screen description with a name and analytics, plus an optional status-bar style and
 * top bar that default to null when left out.
 */
package com.allevan.lorroren.widgets

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.color.DefaultColors
import com.allevan.lorroren.topbar.TopBarData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class WidgetCollectionData(
    val name: String,
    val statusBarColor: DefaultColors.StatusBar.Style? = null,
    val topBar: TopBarData? = null,
    val analytics: ScreenNameAnalytics,
) : SerializableFormat<WidgetCollectionData> {

    /**
     * Returns the serializer generated for the companion, so code that holds only a
     * SerializableFormat can still encode and decode this class.
     */
    override fun serializer2(): KSerializer<WidgetCollectionData> = Companion.serializer()

}
