/*
 * Provider that ignores the resolver and params and returns a new BadgesFeature on every
 * invocation.
 */
package app.badges

import app.badges2.BadgesFeature
import app.params.ParamsHolder
import app.resolve.Resolver

class BadgesFeatureBinding : (Resolver, ParamsHolder) -> Any {
    override fun invoke(resolver: Resolver, params: ParamsHolder): Any {
        return BadgesFeature()
    }
}
