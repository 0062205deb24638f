/*
 * Binding adapter for two-service factories.
 */
package app.di6

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import localization.LocalizationService
import location.service.LocationService

/**
 * Wraps a factory taking `LocationService` and `LocalizationService`, such as
 * `PresentLocationSettingsCommandFactory`, so the resolver can call it.
 */
internal class LocationBindingAdapter(
    private val delegate: (LocationService, LocalizationService) -> Any,
) : (Resolver, ParamsHolder) -> Any {
    /**
     * `holder` is ignored; both services are resolved on every call, location first.
     */
    override fun invoke(resolver: Resolver, holder: ParamsHolder): Any =
        delegate(resolver.resolve<LocationService>(), resolver.resolve<LocalizationService>())
}
