/*
 * When kind is 0, this takes the same FeatureKit.resolveWith path as AwaitBinding. Any other kind
 * calls the stored function with no arguments and returns its result, without using the resolver.
 */
package app.di

import com.allevan.core.recipe.CoreConfigurationHolder
import app.params.ParamsHolder
import app.resolve.Resolver

class ExtensionBinding(val source: Function<*>, val kind: Int) :
  (Resolver, ParamsHolder) -> Any? {
  override fun invoke(resolver: Resolver, parameters: ParamsHolder): Any? =
    when (kind) {
      0 -> {
        val mapper = source as (Any?) -> Any?
        FeatureKit.resolveWith(
          resolver,
          CoreConfigurationHolder::class,
          Unit,
          ParamsHolder(*arrayOf<Any?>()),
          mapper,
        )
      }

      else -> (source as () -> Any?).invoke()
    }
}
