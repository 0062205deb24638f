/*
 * Wraps a provider function for a resolver; an integer code fixed at construction picks how its
 * arguments are filled, and neither branch reads the incoming ParamsHolder.
 */
package app.bindings

import android.content.Context
import app.di.FeatureKit
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import asset.AssetsManager
import com.allevan.core.asset.recipe.AssetsConfigurationHolder
import com.allevan.lorroren.widgets.WidgetView

internal class ViewProvider(private val provider: Function<*>, private val providerCode: Int) : (Resolver, ParamsHolder) -> Any? {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? = when (providerCode) {
        // Code 0 resolves the Context, the AssetsManager and the configuration holder, in that
        // order, for a three-argument provider. Any other code hands a one-argument provider to
        // FeatureKit.resolveWith along with the WidgetView class.
        0 -> (provider as (Any?, Any?, Any?) -> Any?)(
            ResolverUtils.unwrap(resolver.resolveProvider(Context::class, Unit, ParamsHolder())),
            ResolverUtils.unwrap(resolver.resolveProvider(AssetsManager::class, Unit, ParamsHolder())),
            ResolverUtils.unwrap(resolver.resolveProvider(AssetsConfigurationHolder::class, Unit, ParamsHolder()))
        )
        else -> FeatureKit.resolveWith(resolver, WidgetView::class, Unit, ParamsHolder(), provider as (Any?) -> Any?)
    }
}
