/*
 * Adapts a two-argument factory to the (Resolver, ParamsHolder) binding signature: each call
 * resolves a Context, then a RegistrationConfigurationHolder, passes both through unwrap and calls
 * inner with them, returning its result.
 */
package app.modules

import android.content.Context
import app.resolve.Resolver
import app.resolve.ResolverUtils.unwrap
import registration.RegistrationConfigurationHolder
import app.params.ParamsHolder

class ContextBindingLambda(
    val inner: Function2<Context, RegistrationConfigurationHolder, Any>,
) : Function2<Resolver, ParamsHolder, Any> {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any =
        inner(
            unwrap(resolver.resolveProvider(Context::class, Unit, ParamsHolder())),
            unwrap(resolver.resolveProvider(RegistrationConfigurationHolder::class, Unit, ParamsHolder()))
        )
}
