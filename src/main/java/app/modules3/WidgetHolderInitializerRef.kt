/*
 * Creates a WidgetHolderInitializer from a WidgetCollectionConfigurationHolder; an argument of any
 * other type throws ClassCastException.
 */
package app.modules3

import com.allevan.lorroren.widgets.WidgetCollectionConfigurationHolder
import com.allevan.lorroren.widgets.initializer.WidgetHolderInitializer

object WidgetHolderInitializerRef: (Any) -> Any {
    override fun invoke(arg1: Any): Any {
        return WidgetHolderInitializer(arg1 as WidgetCollectionConfigurationHolder)
    }
}
