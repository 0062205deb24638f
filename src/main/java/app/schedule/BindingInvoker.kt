/*
 * Adapts a stored provider into a (Resolver, ParamsHolder) binding chosen by kind: kind 0 passes
 * the resolver and params straight through, and any other kind resolves three dependencies and
 * passes them in the order shown.
 */
package app.schedule

import androidx.lifecycle.s0_2
import conditions.not.PredicateParser
import app.content.ContentRepository
import app.logging.Logger2
import app.params.ParamsHolder
import app.resolve.Resolver

class BindingInvoker(private val provider: Function<*>, private val kind: Int) : (Resolver, ParamsHolder) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Resolver, p2: ParamsHolder): Any? {
        return when (kind) {
            // Casts are unchecked, so a provider of the wrong arity fails here with
            // ClassCastException.
            0 -> (provider as (Resolver, ParamsHolder) -> s0_2)(p1, p2)
            else -> with(p1) {
                val c = Unit
                (provider as (Any?, Any?, Any?) -> Any?)(
                    resolve<ContentRepository>(c),
                    resolve<PredicateParser>(c),
                    resolve<Logger2>(c)
                )
            }
        }
    }
}
