package app.modules3

import com.allevan.lorroren.widgets.WidgetCollectionConfigurationStore
import app.di.FeatureKit
import app.resolve.Resolver
import app.params.ParamsHolder

/**
 * Resolves WidgetCollectionConfigurationStore through FeatureKit and passes it to factory. The
 * incoming params are not forwarded.
 */
class WidgetCollectionBinding(val  factory: (Any) -> Any): (Any, Any) -> Any {
    override fun invoke(r:Any,p:Any):Any{
        val resolver =r as Resolver
        val params =p as ParamsHolder
        return FeatureKit.resolveWith(resolver,WidgetCollectionConfigurationStore::class,Unit,ParamsHolder(),factory)
    }
}
