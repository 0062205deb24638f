/*
 * Each invoke resolves a RouteNavigator provider from the held Resolver and returns it unwrapped,
 * so repeated calls repeat the lookup.
 */
package app.filter.ui

import app.params.ParamsHolder
import app.resolve.Resolver
import app.dialogs.RouteNavigator
import app.resolve.ResolverUtils

class DialogManagerInjector(
 private  val scope: Resolver,
 private  val value: Any?,
 private  val args: Array<Any?>
) : () -> Any? {
    override fun invoke(): Any? {
        // A new copy of args is wrapped in a ParamsHolder on every call.
        return ResolverUtils.unwrap(scope.resolveProvider(RouteNavigator::class, value, ParamsHolder(*args.copyOf())))
    }
}
