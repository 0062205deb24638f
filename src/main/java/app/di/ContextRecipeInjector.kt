package app.di

import android.content.Context
import com.allevan.core.recipe.CoreConfigurationHolder
import ev.g0_2
import params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils

/**
 * Resolves Context, then CoreConfigurationHolder, and passes both untyped to delegate in that
 * order. The parameters are ignored.
 */
class ContextRecipeInjector(val delegate: (Any?, Any?) -> Any?) :
  (Resolver, ParamsHolder) -> Any? {
  override fun invoke(resolver: Resolver, parameters: ParamsHolder): Any? {
    val context =
      ResolverUtils.unwrap(resolver.lookup(Context::class, g0_2.a, ParamsHolder(*arrayOf<Any?>())))
    val configurationHolder =
      ResolverUtils.unwrap(
        resolver.lookup(CoreConfigurationHolder::class, g0_2.a, ParamsHolder(*arrayOf<Any?>())),
      )
    return delegate.invoke(context, configurationHolder)
  }
}
