/*
 * Adapts a stored provider function to the (Resolver, ParamsHolder) call shape. Kind 0 calls it
 * with no arguments, and any other kind hands it to FeatureKit.resolveWith along with the
 * resolver, the Resolver class and empty params. p2 is never read.
 */
package app.di3

import app.di.FeatureKit
import app.params.ParamsHolder
import app.resolve.Resolver

class ScopedProviderFactory(private val provider: Function<*>, private val kind: Int): (Resolver, ParamsHolder) -> Any? {
   override fun invoke(p1: Resolver, p2: ParamsHolder): Any? =when (this.kind) {
      0 -> (provider as () -> Any?).invoke()
      else -> FeatureKit.resolveWith(p1, Resolver::class, Unit, ParamsHolder(*arrayOf<Any?>()), (provider as (Resolver) -> Any?))
   }
}
