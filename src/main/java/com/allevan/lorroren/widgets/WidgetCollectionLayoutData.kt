/*
 * Serializable layout of a widget collection: an optional header, the list of widgets, an optional
 * status-bar style and top bar, analytics and a redirection hash.
 */
package com.allevan.lorroren.widgets

import com.allevan.core.metrics.ScreenNameAnalytics
import com.allevan.lorroren.color.DefaultColors
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.topbar.TopBarData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

/**
 * Unlike WidgetCollectionData, no property has a default value, so a caller must pass all six,
 * including the nullable ones.
 */
@Serializable
data class WidgetCollectionLayoutData(

    val header: WidgetCollectionConfiguration.Instance.HeaderInfo?,

    val widgets: List<WidgetCollectionConfiguration.Instance.WidgetInfo>,

    val statusBarColor: DefaultColors.StatusBar.Style?,

    val topBar: TopBarData?,

    val analytics: ScreenNameAnalytics,

    val redirectionHash: RedirectionHash,

) : SerializableFormat<WidgetCollectionLayoutData> {

    /**
     * Returns the serializer generated for the companion, in the same way as WidgetCollectionData.
     */
    override fun serializer2(): KSerializer<WidgetCollectionLayoutData> = Companion.serializer()

}
