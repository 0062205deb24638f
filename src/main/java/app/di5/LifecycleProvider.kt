/*
 * Runs the wrapped factory with the same resolver and params and casts its result to ViewModel,
 * throwing ClassCastException otherwise.
 */
package app.di5

import androidx.lifecycle.ViewModel
import app.params.ParamsHolder
import app.resolve.Resolver

class LifecycleProvider(private val factory: (Resolver, ParamsHolder) -> Any) : (Resolver, ParamsHolder) -> Any {
   override fun invoke(resolver: Resolver, params: ParamsHolder): ViewModel {
      return factory.invoke(resolver, params) as ViewModel
   }
}
