package app.modules3

import com.allevan.lorroren.widgets.WidgetCollectionConfigurationStore
import app.di.FeatureKit
import app.resolve.Resolver
import app.params.ParamsHolder

/**
 * Resolves WidgetCollectionConfigurationStore via FeatureKit for factory, and always passes a
 * fresh ParamsHolder.
 */
class WidgetRegistrationBinding(val factory: (Any) -> Any): (Any, Any) -> Any {
    override fun invoke(arg1: Any, arg2: Any): Any {
        val resolver =arg1 as Resolver
        val params =arg2 as ParamsHolder
        return FeatureKit.resolveWith(resolver,WidgetCollectionConfigurationStore::class,Unit,ParamsHolder(),factory)
    }
}
