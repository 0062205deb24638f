/*
 * Callable binding that passes the receiver, cast to Resolver, to FeatureKit.resolveWith for a
 * RootViewConfigurationHolder, with Unit tag, empty params and the stored factory as block.
 */
package app.di2

import app.di.FeatureKit
import app.params.ParamsHolder
import app.resolve.Resolver

class ConfigHolderBinding(
    val factory: (Any) -> Any,
) : (Any, Any) -> Any {
    override fun invoke(receiver: Any, params: Any): Any = FeatureKit.resolveWith(
        resolver = receiver as Resolver,
        klass = RootViewConfigurationHolder::class,
        tag = Unit,
        params = ParamsHolder(*arrayOf()),
        block = factory,
    )
}
