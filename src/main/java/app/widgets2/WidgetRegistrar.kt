/*
 * Adds a widget factory provider to the scope registry as a PROVIDER binding of WidgetFactory
 * under the given widget key.
 */
package app.widgets2

import app.params.ParamsHolder
import app.registry.BindingScope
import app.registry.ScopeRegistry
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import scope.Scope

fun registerWidget(
    registry: ScopeRegistry,
    widgetKey: WidgetCollectionConfiguration.Instance.WidgetKey,
    provider: Function2<*, *, *>
) {
    // The cast checks only that provider is a Function2, because generic types are erased, so a
    // mismatch surfaces only when it is invoked.
    registry.bind(WidgetFactory::class, BindingScope.PROVIDER, widgetKey, provider as Scope.(ParamsHolder) -> WidgetFactory)
}
