package com.allevan.lorroren.empty

import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import kotlinx.serialization.Serializable

/**
 * What a list shows when nothing is left to show: a title, a subtitle, an image (asset name) and
 * optionally widgets above them.
 */
@Serializable
data class EmptyPage(
    val title: String,
    val subtitle: String,
    val imageName: String,
    val widgetCollection: WidgetCollectionConfiguration.Instance? = null,
)
