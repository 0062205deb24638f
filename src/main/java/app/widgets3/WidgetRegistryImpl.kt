package app.widgets3

import android.content.Context
import app.conditions2.ConditionSetChecker
import app.origin.Origin
import app.resolve.Resolver
import app.resolve.resolve
import app.resolve.resolveOrNull
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration

class WidgetRegistryImpl(private val resolver: Resolver) : WidgetRegistry {

    override fun getWidgetKeys(): ArrayList<WidgetCollectionConfiguration.Instance.WidgetKey> {
        // Finds every registration of WidgetFactory or a subclass, then resolves each one to read
        // its key.
        return resolver.collect(KeyTypeFilter(WidgetFactory::class))
            .map {
                resolver.resolve<WidgetFactory>(it.klass, it.tag)
            }.mapTo(arrayListOf()) { widgetFactory -> widgetFactory.key }
    }

    /**
     * createWidget, getWidgetData and observeWidget all throw WidgetNotFoundException when
     * resolveOrNull finds no factory for the key.
     */
    override fun createWidget(key: WidgetCollectionConfiguration.Instance.WidgetKey, context: Context) =
        (resolver.resolveOrNull<WidgetFactory>(key = key) ?: throw WidgetNotFoundException(key))
            .createWidget(context)

    override fun getWidgetData(info: WidgetCollectionConfiguration.Instance.WidgetInfo) =
        (resolver.resolveOrNull<WidgetFactory>(key = info.key) ?: throw WidgetNotFoundException(info.key))
            .parseConfig(info.params)

    override fun observeWidget(
        widgetInfo: WidgetCollectionConfiguration.Instance.WidgetInfo,
        screenName: String,
        origin: Origin,
        conditionChecker: ConditionSetChecker,
    ) = (resolver.resolveOrNull<WidgetFactory>(key = widgetInfo.key) ?: throw WidgetNotFoundException(widgetInfo.key))
        .createPresenter(conditionChecker, widgetInfo.params, screenName, origin)
}
