package elvetix

import links.LinksRepositoryKey as LinkResolver
import app.dialogs.RouteNavigator as RouteController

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
