package app.widgets3

import com.allevan.lorroren.widgets.WidgetConfiguration

/**
 * Holds one WidgetConfiguration and adds no behaviour of its own.
 */
internal class WidgetConfigHolder(val configuration: WidgetConfiguration)
