/*
 * Turns a (Context, MapsConfigurationStore) factory into a binding that takes both inputs from a
 * Resolver rather than from the binding parameters.
 */
package app.maps.di

import android.content.Context
import com.allevan.maps.recipe.MapsConfigurationStore
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve

/**
 * Resolves both constructor arguments of [delegate] and calls it with them.
 */
class ContextRecipeResolver(
    private val delegate: (Context, MapsConfigurationStore) -> Any?,
) : (Resolver, ParamsHolder) -> Any? {
    /**
     * args is unused here, and Context is resolved before the store.
     */
    override fun invoke(resolver: Resolver, args: ParamsHolder): Any? {
        return delegate.invoke(
            resolver.resolve<Context>(),
            resolver.resolve<MapsConfigurationStore>()
        )
    }
}
