package app.bindings

import android.content.Context
import app.logging.Logger2
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import storage.StorageManager
import com.allevan.core.asset.recipe.AssetsRecipe as AssetsConfigurationHolder

internal class RepositoryProvider(private val provider: Function<*>, private val providerCode: Int) : (Resolver, ParamsHolder) -> Any? {
    /**
     * Code 0 resolves Context, AssetsConfigurationHolder, StorageManager and Logger2 in the
     * provider's parameter order. Other codes call a no-argument provider. A provider of another
     * arity fails the cast when called.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? = when (providerCode) {
        0 -> (provider as (Any?, Any?, Any?, Any?) -> Any?)(
            ResolverUtils.unwrap(resolver.resolveProvider(Context::class, Unit, ParamsHolder())),
            ResolverUtils.unwrap(resolver.resolveProvider(AssetsConfigurationHolder::class, Unit, ParamsHolder())),
            ResolverUtils.unwrap(resolver.resolveProvider(StorageManager::class, Unit, ParamsHolder())),
            ResolverUtils.unwrap(resolver.resolveProvider(Logger2::class, Unit, ParamsHolder()))
        )
        else -> (provider as () -> Any?)()
    }
}
