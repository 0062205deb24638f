/*
 * Adapts a stored provider function to the (Resolver, ParamsHolder) call shape, choosing by kind
 * whether to call it with no arguments or with the resolved Context and
 * OnboardingConfigurationStorage.
 */
package app.di3

import android.content.Context
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage

class ContextProviderFactory(private val provider: Function<*>, private val kind: Int): (Resolver, ParamsHolder) -> Any? {
   override fun invoke(p1: Resolver, p2: ParamsHolder): Any? =when (this.kind) {
      // Any kind other than 0 takes the two-argument path, and p2 is never read on either path.
      0 -> (provider as () -> Any?).invoke()
      else -> (provider as (Any?, Any?) -> Any?).invoke(ResolverUtils.unwrap(p1.resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf<Any?>()))), ResolverUtils.unwrap(p1.resolveProvider(OnboardingConfigurationStorage::class, Unit, ParamsHolder(*arrayOf<Any?>()))))
   }
}
