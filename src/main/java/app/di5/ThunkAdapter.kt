/*
 * Calls the wrapped no-argument factory on each invoke, discarding the resolver and params it is
 * given.
 */
package app.di5

import app.params.ParamsHolder
import app.resolve.Resolver

class ThunkAdapter(private val factory: () -> Any) : (Resolver, ParamsHolder) -> Any {
   override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
      return factory.invoke()
   }
}
