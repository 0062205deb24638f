package com.allevan.lorroren.empty

import com.allevan.lorroren.widgets.WidgetCollectionConfiguration

/**
 * An empty page as a screen shows it: its localized texts, image, top widgets and the screen it
 * belongs to (for analytics).
 */
open class EmptyState(
    val title: String,
    val subtitle: String,
    val image: String,
    val topWidgetCollection: WidgetCollectionConfiguration.Instance?,
    val screenName: String,
)
