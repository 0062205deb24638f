/*
 * Resolver-facing adapter where kind 0 calls target with no arguments, and any other kind hands
 * target, as a one-argument factory of LinksRepositoryKey, to FeatureKit.resolveWith.
 */
package app.modules

import app.resolve.Resolver
import app.di.FeatureKit
import links.LinksRepositoryKey
import app.params.ParamsHolder

// One class serves several bindings; kind selects which one.
class DynamicBindingLambda(
    val target: Function<*>,
    val kind: Int,
) : Function2<Resolver, ParamsHolder, Any> {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any = when (kind) {
        0 -> (target as Function0<Any>).invoke()
        else -> FeatureKit.resolveWith(resolver, LinksRepositoryKey::class, Unit, ParamsHolder(), target as Function1<LinksRepositoryKey, Any>)
    }
}
