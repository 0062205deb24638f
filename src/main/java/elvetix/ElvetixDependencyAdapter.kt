/*
 * Adapts a two-argument factory to the resolver form by resolving a LinkResolver and a
 * RouteController from the Resolver and returning the factory's result; the ParamsHolder is
 * unused.
 */
package elvetix

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import links.LinksRepositoryKey as LinkResolver
import app.dialogs.RouteNavigator as RouteController

internal class ElvetixDependencyAdapter<R>(
    private val delegate: (LinkResolver, RouteController) -> R
) : (Resolver, ParamsHolder) -> R {
    override fun invoke(p1: Resolver, p2: ParamsHolder): R {
        val linkResolver = resolve<LinkResolver>(p1)
        val routeController = resolve<RouteController>(p1)
        return delegate(linkResolver, routeController)
    }
}
