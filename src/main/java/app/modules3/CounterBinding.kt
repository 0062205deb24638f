/*
 * Two-argument provider that casts its inputs to Resolver and ParamsHolder, then has
 * FeatureKit.resolveWith look up CounterResolver with Unit and an empty ParamsHolder and feed it
 * to the stored factory.
 */
package app.modules3

import com.allevan.lorroren.counter.CounterResolver
import app.di.FeatureKit
import app.resolve.Resolver
import app.params.ParamsHolder

class CounterBinding(val factory: (Any) -> Any) : (Any, Any) -> Any {
    override fun invoke(arg1: Any, arg2: Any): Any {
        val resolver =arg1 as Resolver
        val params =arg2 as ParamsHolder
        return FeatureKit.resolveWith(resolver,CounterResolver::class,Unit, ParamsHolder(), factory)
    }
}
