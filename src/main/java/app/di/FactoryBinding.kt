/*
 * Returns one of three results based on kind. Kind 0 looks up Logger2 and builds an
 * AutomationRegistrar, and kind 1 returns a new MultiProjectFactory. Any other kind treats the
 * arguments as a Density and a ValueHolder.
 */
package app.di

import automation.AutomationRegistrar
import com.allevan.lorroren.multiproject.MultiProjectFactory
import app.logging.Logger2
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import text.ValueHolder
import ui.Density

class FactoryBinding(val kind: Int) : (Any?, Any?) -> Any? {
  override fun invoke(first: Any?, second: Any?): Any? =
    when (kind) {
      0 -> {
        val resolver = first as Resolver
        // This cast only checks the type of the second argument; anything other than a
        // ParamsHolder throws ClassCastException.
        second as ParamsHolder
        val logger =
          ResolverUtils.unwrap(
            resolver.resolveProvider(Logger2::class, Unit, ParamsHolder(*arrayOf<Any?>())),
          ) as Logger2
        AutomationRegistrar(resolver, logger)
      }

      1 -> {
        first as Resolver
        second as ParamsHolder
        MultiProjectFactory()
      }

      else -> {
        // The Density is only checked, never read, so the result is just the ValueHolder's value.
        first as Density
        (second as ValueHolder).value
      }
    }
}
