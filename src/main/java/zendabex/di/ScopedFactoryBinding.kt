/*
 * Binding for a delegate that takes the configuration holder, such as SingletonConstructorRef. It
 * passes the resolver, the holder class, Unit, empty params and the delegate to
 * FeatureKit.resolveWith.
 */
package zendabex.di

import app.di.FeatureKit
import app.params.ParamsHolder
import app.resolve.Resolver
import com.allevan.zendabex.recipe.ZendaBexRecipe as ZendaBexConfigurationHolder

internal class ScopedFactoryBinding(
    private val delegate: (ZendaBexConfigurationHolder) -> Any?,
) : (Resolver, ParamsHolder) -> Any? {
    override fun invoke(
        resolver: Resolver,
        params: ParamsHolder,
    ): Any? = FeatureKit.resolveWith(
        resolver,
        ZendaBexConfigurationHolder::class,
        Unit,
        ParamsHolder(*arrayOf<Any?>()),
        delegate,
    )
}
