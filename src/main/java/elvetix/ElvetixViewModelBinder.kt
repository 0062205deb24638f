/*
 * Creates a new ElvetixViewModel on each call, filling eleven named arguments from the Resolver.
 * The type that each resolve call looks up is inferred from the type of the parameter it fills,
 * and the ParamsHolder is unused.
 */
package elvetix

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve

class ElvetixViewModelBinder : (Resolver, ParamsHolder) -> ElvetixViewModel {
    override fun invoke(p1: Resolver, p2: ParamsHolder): ElvetixViewModel {
        return ElvetixViewModel(
            settings = resolve(p1),
            analytics = resolve(p1),
            authService = resolve(p1),
            userPreferences = resolve(p1),
            locationService = resolve(p1),
            notificationService = resolve(p1),
            deviceInfo = resolve(p1),
            projectProvider = resolve(p1),
            commandScheduler = resolve(p1),
            projectRepository = resolve(p1),
            logger = resolve(p1)
        )
    }
}
