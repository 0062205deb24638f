/*
 * Adapts a no-argument feature factory to the resolver provider signature: each call ignores the
 * resolver and params and returns whatever the factory gives.
 */
package fullscreenmedia.di

import app.params.ParamsHolder
import app.resolve.Resolver
import com.allevan.lorroren.fullscreenmedia.FullScreenMediaFeature

internal class FullscreenMediaProvider(
    private val factory: () -> FullScreenMediaFeature
): (Resolver, ParamsHolder) -> FullScreenMediaFeature {
    override operator fun invoke(resolver: Resolver, params: ParamsHolder): FullScreenMediaFeature {
        return factory.invoke()
    }
}
