/*
 * Adapts a no-argument factory to the resolver signature, ignoring both resolver and params on
 * every call.
 */
package app.di5

import app.params.ParamsHolder
import app.resolve.Resolver

class FactoryAdapter(private val factory: () -> Any) : (Resolver, ParamsHolder) -> Any {
   override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
      return factory.invoke()
   }
}
