package elvetix

import com.allevan.lorroren.links.resolver.LinkResolver
import com.allevan.lorroren.navigation.route.RouteController

/**
 * Builds a new ElvetixProvider on each call from the two given dependencies.
 */
internal object ElvetixProviderConstructor :
    (LinkResolver, RouteController) -> ElvetixProvider {
    override fun invoke(p1: LinkResolver, p2: RouteController): ElvetixProvider {
        return ElvetixProvider(
            linkResolver = p1,
            routeController = p2
        )
    }
}
