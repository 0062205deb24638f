/*
 * Resolves a LocalizationService from the Scope on each invocation, using the qualifier and
 * arguments, and returns the unwrapped result.
 */
package io

import app.params.ParamsHolder
import scope.Scope
import localization.LocalizationService
import app.resolve.ResolverUtils

class LazyServiceProvider(
    private val provider: Scope,
    private val qualifier: Any?,
    private val args: Array<Any?>
) : Function0<LocalizationService?> {

    override operator fun invoke(): LocalizationService? {
        return provider.resolveProvider(
            type = LocalizationService::class,
            name = qualifier,
            params = ParamsHolder(*args.copyOf())
        ).let { ResolverUtils.unwrap(it) }
    }
}
