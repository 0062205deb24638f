package widgettype

import app.params.ParamsHolder
import app.registry.ScopeRegistry
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import scope.Scope

/**
 * The text widget: one localized paragraph.
 */
object TextWidget {
    val key = WidgetKey("LorroRen.Text", 1)
}

/**
 * Binds [factory] as the [WidgetFactory] of the widget type [key]; WidgetRegistryImpl finds it there.
 */
fun ScopeRegistry.registerWidget(key: WidgetKey, factory: Scope.(ParamsHolder) -> WidgetFactory) {
    app.widgets2.registerWidget(this, key, factory)
}

/**
 * The links collection widget: an optional title over a list of tappable links.
 */
object LinksCollectionWidget {
    val key = WidgetKey("LorroRen.LinksCollection", 1)
}
