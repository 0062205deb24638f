package app.di4

import app.resolve.Resolver

/** Adapts a no-argument factory into a [BindingFactory] by ignoring the resolver and params. */
class ResolverAdapter(private val factory: () -> Any?) : BindingFactory {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? {
        // Returns whatever the factory returns, null included.
        return factory.invoke()
    }
}
