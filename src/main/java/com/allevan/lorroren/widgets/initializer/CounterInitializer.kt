package com.allevan.lorroren.widgets.initializer

import com.allevan.lorroren.widgets.WidgetCollectionConfiguration.Instance.WidgetKey

/**
 * The counter widget: a title over the value of a counter (Counter.Key and its params).
 */
object CounterInitializer {
    val key = WidgetKey("LorroRen.Counter", 1)
}
