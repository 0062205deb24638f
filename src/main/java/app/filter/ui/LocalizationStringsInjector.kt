/*
 * Each invoke looks up a LocalizationService provider in the held Resolver and returns it
 * unwrapped, so the lookup runs again every time.
 */
package app.filter.ui

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import localization.LocalizationService

class LocalizationStringsInjector(
 private  val scope: Resolver,
 private  val value: Any?,
 private  val args: Array<Any?>
) : () -> Any? {
    override fun invoke(): Any? {
        // args is copied into a new ParamsHolder on every call.
        return ResolverUtils.unwrap(scope.resolveProvider(LocalizationService::class, value, ParamsHolder(*args.copyOf())))
    }
}
