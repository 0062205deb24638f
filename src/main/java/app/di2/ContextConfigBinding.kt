/*
 * Resolves a Context and a RootViewConfigurationHolder from the receiver, which must be a
 * Resolver, and passes both to the stored factory.
 */
package app.di2

import android.content.Context
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import app.resolve.Resolver

class ContextConfigBinding(
    val factory: (Any, Any) -> Any,
) : (Any, Any) -> Any {
    override fun invoke(receiver: Any, params: Any): Any {
        val resolver = receiver as Resolver
        // Argument order matters: the factory gets the Context first and the holder second, both
        // looked up under Unit with empty params.
        return factory.invoke(
            ResolverUtils.unwrap(
                resolver.resolveProvider(
                    type = Context::class,
                    name = Unit,
                    params = ParamsHolder(*arrayOf()),
                )
            ),
            ResolverUtils.unwrap(
                resolver.resolveProvider(
                    type = RootViewConfigurationHolder::class,
                    name = Unit,
                    params = ParamsHolder(*arrayOf()),
                )
            ),
        )
    }
}
