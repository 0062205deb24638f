/*
 * Resolver-facing adapter with three paths chosen by kind: 0 passes target to
 * FeatureKit.resolveWith keyed by JwtExpirationChecker, 1 resolves a RouteNavigator and a
 * PermissionsService and calls target with both, and any other value, such as 2 or -1, calls
 * target with no arguments.
 */
package app.modules

import app.dialogs.RouteNavigator
import app.resolve.Resolver
import app.resolve.ResolverUtils.unwrap
import app.di.FeatureKit
import logout.JwtExpirationChecker
import metrics.PermissionsService
import app.params.ParamsHolder

// One class serves several bindings; kind selects which one.
class GatewayBindingLambda(
    val target: Function<*>,
    val kind: Int,
) : Function2<Resolver, ParamsHolder, Any> {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any = when (kind) {
        0 -> FeatureKit.resolveWith(resolver, JwtExpirationChecker::class, Unit, ParamsHolder(), target as Function1<JwtExpirationChecker, Any>)
        1 -> (target as Function2<RouteNavigator, PermissionsService, Any>)(
            unwrap(resolver.resolveProvider(RouteNavigator::class, Unit, ParamsHolder())),
            unwrap(resolver.resolveProvider(PermissionsService::class, Unit, ParamsHolder()))
        )
        else -> (target as Function0<Any>).invoke()
    }
}
