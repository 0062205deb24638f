package com.allevan.lorroren.widgets.initializer

import com.allevan.lorroren.widgets.WidgetCollectionConfiguration.Instance.WidgetKey

/**
 * The card collection widget: a titled row of cards, each opening its route link.
 */
object WidgetInitializer {
    val key = WidgetKey("LorroRen.CardCollection", 1)
    const val widgetType = "card_collection"
}
