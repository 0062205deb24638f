/*
 * Same shape as CounterBinding, except that FeatureKit.resolveWith looks up WidgetConfigHolder,
 * using Unit and an empty ParamsHolder, and passes it to the stored factory.
 */
package app.modules3

import app.di.FeatureKit
import app.resolve.Resolver
import app.params.ParamsHolder
import app.widgets3.WidgetConfigHolder

class CounterResolverBinding(val factory: (Any) -> Any): (Any, Any) -> Any {
    override fun invoke(r:Any, p:Any):Any{
        val resolver =r as Resolver
        val params =p as ParamsHolder
        return FeatureKit.resolveWith(resolver,WidgetConfigHolder::class,Unit,ParamsHolder(),factory)
    }
}
