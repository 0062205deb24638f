/*
 * Asks FeatureKit.resolveWith for a RootViewConfigurationHolder with Unit tag, empty params and
 * the stored factory; a receiver that is not a Resolver throws ClassCastException before the call.
 */
package app.di2

import app.di.FeatureKit
import app.params.ParamsHolder
import app.resolve.Resolver

class ConfigHolderProvider(
    val factory: (Any) -> Any,
) : (Any, Any) -> Any {
    override fun invoke(receiver: Any, params: Any): Any {
        return FeatureKit.resolveWith(
            resolver = receiver as Resolver,
            klass = RootViewConfigurationHolder::class,
            tag = Unit,
            params = ParamsHolder(*arrayOf()),
            block = factory,
        )
    }
}
