/*
 * Builds a value from a stored function, choosing the path by kind. When kind is 0, the function
 * takes one argument and is handed to FeatureKit.resolveWith together with the
 * CoreConfigurationHolder type. For any other kind, the function takes two arguments: a
 * ContentDescriptor and a ZoneIdProvider, both taken from the resolver.
 */
package app.di

import com.allevan.core.recipe.CoreConfigurationHolder
import content.manager.ContentDescriptor
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.timezone.ZoneIdProvider

class AwaitBinding(val source: Function<*>, val kind: Int) :
  (Resolver, ParamsHolder) -> Any? {
  override fun invoke(resolver: Resolver, parameters: ParamsHolder): Any? =
    when (kind) {
      0 -> {
        // A source with the wrong arity fails this cast with a ClassCastException, so kind must
        // match the shape of the stored function.
        val mapper = source as (Any?) -> Any?
        FeatureKit.resolveWith(
          resolver,
          CoreConfigurationHolder::class,
          Unit,
          ParamsHolder(*arrayOf<Any?>()),
          mapper,
        )
      }
      else -> {
        val factory = source as (Any?, Any?) -> Any?
        val descriptor =
          ResolverUtils.unwrap(
            resolver.resolveProvider(ContentDescriptor::class, Unit, ParamsHolder(*arrayOf<Any?>())),
          )
        val zoneIdProvider =
          ResolverUtils.unwrap(
            resolver.resolveProvider(ZoneIdProvider::class, Unit, ParamsHolder(*arrayOf<Any?>())),
          )
        // The descriptor always comes first, so the stored function must declare its parameters in
        // that order.
        factory.invoke(descriptor, zoneIdProvider)
      }
    }
}
