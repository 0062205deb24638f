package com.allevan.lorroren.widgets.initializer

/**
 * The carousel widget's defaults: the widget category its analytics events carry.
 */
object VeldeNiaCarouselDefaults {
    const val analyticsWidgetId: String = "carousel_widget"
}
