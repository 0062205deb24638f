/*
 * Resolver-facing adapter where kind 0 passes target, typed as a one-argument factory of
 * RegistrationConfigurationHolder, to FeatureKit.resolveWith, and every other kind calls target
 * with no arguments.
 */
package app.modules

import app.resolve.Resolver
import app.di.FeatureKit
import registration.RegistrationConfigurationHolder
import app.params.ParamsHolder

// One class serves several bindings; kind selects which one.
class JwtBindingLambda(
    val target: Function<*>,
    val kind: Int,
) : Function2<Resolver, ParamsHolder, Any> {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any = when (kind) {
        0 -> FeatureKit.resolveWith(resolver, RegistrationConfigurationHolder::class, Unit, ParamsHolder(), target as Function1<RegistrationConfigurationHolder, Any>)
        else -> (target as Function0<Any>).invoke()
    }
}
