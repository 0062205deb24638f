/*
 * On every invoke, resolves a LocalizationService provider from the held Resolver and returns the
 * unwrapped result, with no caching between calls.
 */
package app.filter.ui

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import localization.LocalizationService

class LocalizationInjector(
 private  val scope: Resolver,
 private  val value: Any?,
 private  val args: Array<Any?>
) : () -> Any? {
    override fun invoke(): Any? {
        // Each call passes a fresh copy of args inside a new ParamsHolder.
        return ResolverUtils.unwrap(scope.resolveProvider(LocalizationService::class, value, ParamsHolder(*args.copyOf())))
    }
}
