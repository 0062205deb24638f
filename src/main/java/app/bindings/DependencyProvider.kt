/*
 * Wraps a provider function so a resolver can call it with a Resolver and a ParamsHolder; an
 * integer code picks how the provider's arguments are found.
 */
package app.bindings

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import asset.AssetsManager
import com.allevan.core.asset.recipe.AssetsRecipe as AssetsConfigurationHolder

internal class DependencyProvider(private val provider: Function<*>, private val providerCode: Int) : (Resolver, ParamsHolder) -> Any? {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? = when (providerCode) {
        // Code 0 resolves the AssetsManager, then the recipe, and passes both in that order. Any
        // other code calls the provider with no arguments.
        0 -> (provider as (Any?, Any?) -> Any?)(
            ResolverUtils.unwrap(resolver.resolveProvider(AssetsManager::class, Unit, ParamsHolder())),
            ResolverUtils.unwrap(resolver.resolveProvider(AssetsConfigurationHolder::class, Unit, ParamsHolder()))
        )
        else -> (provider as () -> Any?)()
    }
}
