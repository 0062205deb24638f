package app.di4

import functions.BindingFactory

/** Adapts a no-argument factory into a [BindingFactory] by ignoring the resolver and params. */
class ResolverAdapter(private val factory: () -> Any?) : BindingFactory {
    override fun invoke(resolver: Any?, params: Any?): Any? {
        // Returns whatever the factory returns, null included.
        return factory.invoke()
    }
}
