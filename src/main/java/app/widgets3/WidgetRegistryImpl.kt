/*
 * Answers widget registry calls by looking up widget factories in a resolver, giving each lookup a
 * new empty ParamsHolder. Listing keys collects every cache key whose klass is WidgetFactory or a
 * subtype, resolves each provider and reads that factory's key. The other three calls resolve the
 * factory bound to one widget key and pass the work to it: building the view, parsing the params,
 * or building the presenter.
 */
package app.widgets3

import android.content.Context
import androidx.fragment.app.Fragment
import app.conditions2.ConditionSetChecker
import app.resolve.Resolver
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import app.widgets2.WidgetFactory
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration

class WidgetRegistryImpl(private val resolver: Resolver) : WidgetRegistry {

    override fun getWidgetKeys(): ArrayList<WidgetCollectionConfiguration.Instance.WidgetKey> {
        return resolver.collect(KeyTypeFilter(WidgetFactory::class))
            .map {
                // The unwrapped provider is cast with as, so a binding that doesn't yield a
                // WidgetFactory throws here and aborts the whole listing.
                ResolverUtils.unwrap(resolver.resolveProvider(it.klass, it.tag, ParamsHolder())) as WidgetFactory
            }.mapTo(arrayListOf()) { widgetFactory -> widgetFactory.key }
    }

    /**
     * createWidget, getWidgetData and observeWidget all throw WidgetNotFoundException when
     * no factory is bound for the key.
     */
    override fun createWidget(key: WidgetCollectionConfiguration.Instance.WidgetKey, context: Context) =
        (resolver.resolveProvider(WidgetFactory::class, key, ParamsHolder()).second ?: throw WidgetNotFoundException(key))
            .createWidget(context)

    /**
     * The factory is the nullable second element of the resolved pair; its parseConfig reads
     * info.params, the same params observeWidget hands to createPresenter.
     */
    override fun getWidgetData(info: WidgetCollectionConfiguration.Instance.WidgetInfo) =
        (resolver.resolveProvider(WidgetFactory::class, info.key, ParamsHolder()).second ?: throw WidgetNotFoundException(info.key))
            .parseConfig(info.params)

    override fun observeWidget(
        widgetInfo: WidgetCollectionConfiguration.Instance.WidgetInfo,
        screenName: String,
        origin: Fragment,
        conditionChecker: ConditionSetChecker,
    ) = (resolver.resolveProvider(WidgetFactory::class, widgetInfo.key, ParamsHolder()).second ?: throw WidgetNotFoundException(widgetInfo.key))
        .createPresenter(conditionChecker, widgetInfo.params, screenName, origin)
}
