/*
 * Adapts a constructor function to the resolver's provider signature; the kind chosen at
 * construction decides how many dependencies are resolved and passed in positional order.
 */
package app.location.bindings

import android.content.Context
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.lorroren.widgets.InterfaceWidgets

/**
 * Factory for context constructors.
 *
 * @param source The function this binding delegates to.
 * @param kind Selects which of the bindings this instance performs.
 */
class ContextBinding(
    private val source: Function<*>,
    private val kind: Int,
) : (Resolver, ParamsHolder) -> Any? {
    /**
     * Params are ignored; dependencies are resolved by type with a Unit qualifier and empty
     * params. A kind that does not match the arity of source makes the cast throw.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any? =
        when (kind) {
            0 -> {
                (source as (Any?, Any?) -> Any?).invoke(
                    ResolverUtils.unwrap(resolver.resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf<Any?>()))),
                    ResolverUtils.unwrap(resolver.resolveProvider(LocationConfigStorage::class, Unit, ParamsHolder(*arrayOf<Any?>()))),
                )
            }
            // Kind 1 swaps LocationConfigStorage for InterfaceWidgets; any other kind calls source
            // with no arguments.
            1 -> {
                (source as (Any?, Any?) -> Any?).invoke(
                    ResolverUtils.unwrap(resolver.resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf<Any?>()))),
                    ResolverUtils.unwrap(resolver.resolveProvider(InterfaceWidgets::class, Unit, ParamsHolder(*arrayOf<Any?>()))),
                )
            }
            else -> { (source as () -> Any?).invoke() }
        }
}
