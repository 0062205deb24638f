/*
 * Thrown when no widget resolves for a widget key; the message includes that key.
 */
package app.widgets3

import com.allevan.lorroren.widgets.WidgetCollectionConfiguration

class WidgetNotFoundException(widgetKey: WidgetCollectionConfiguration.Instance.WidgetKey) : Throwable() {
    override val message = "Widget couldn't be resolved for key $widgetKey "
}
