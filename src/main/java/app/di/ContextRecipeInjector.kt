/*
 * Looks up a Context and then a CoreConfigurationHolder from the resolver, and passes them
 * unwrapped to the delegate in that order. That order matches the parameter order of
 * ContextRecipeFactory.
 */
package app.di

import android.content.Context
import com.allevan.core.recipe.CoreConfigurationHolder
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils

class ContextRecipeInjector(val delegate: (Any?, Any?) -> Any?) :
  (Resolver, ParamsHolder) -> Any? {
  override fun invoke(resolver: Resolver, parameters: ParamsHolder): Any? {
    val context =
      ResolverUtils.unwrap(resolver.resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf<Any?>())))
    val configurationHolder =
      ResolverUtils.unwrap(
        resolver.resolveProvider(CoreConfigurationHolder::class, Unit, ParamsHolder(*arrayOf<Any?>())),
      )
    // The values are not cast here, so a delegate expecting other types fails only inside its own
    // body.
    return delegate.invoke(context, configurationHolder)
  }
}
