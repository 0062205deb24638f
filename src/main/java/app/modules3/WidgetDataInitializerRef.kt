/*
 * Wraps a WidgetCollectionConfigurationHolder in a new WidgetDataInitializer; any other argument
 * type makes the cast throw.
 */
package app.modules3

import com.allevan.lorroren.widgets.WidgetCollectionConfigurationHolder
import com.allevan.lorroren.widgets.initializer.WidgetDataInitializer

object WidgetDataInitializerRef: (Any) -> Any {
    override fun invoke(arg1: Any): Any {
        return WidgetDataInitializer(arg1 as WidgetCollectionConfigurationHolder)
    }
}
