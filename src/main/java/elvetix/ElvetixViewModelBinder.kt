package elvetix

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve

class ElvetixViewModelBinder : (Resolver, ParamsHolder) -> ElvetixViewModel {
    override fun invoke(p1: Resolver, p2: ParamsHolder): ElvetixViewModel {
        // Each argument is resolved from p1 by its parameter type; p2 is not used.
        return ElvetixViewModel(
            pelvaliaAPI = resolve(p1),
            jwtScanner = resolve(p1),
            permissionHandler = resolve(p1),
            localStorage = resolve(p1),
            linksRepository = resolve(p1),
            routeNavigator = resolve(p1),
            localizationService = resolve(p1),
            contentDescriptor = resolve(p1),
            backgroundLinkLoader = resolve(p1),
            deviceSessionManager = resolve(p1),
            logger = resolve(p1)
        )
    }
}
