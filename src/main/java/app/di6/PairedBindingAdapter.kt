/*
 * Binding adapter for factories needing localization and logging.
 */
package app.di6

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import localization.LocalizationService
import app.logging.Logger2

/**
 * Wraps a factory taking `LocalizationService` and `Logger2`, such as
 * `PresentAppStoreCommandFactory`, into the resolver binding shape.
 */
internal class PairedBindingAdapter(
    private val delegate: (LocalizationService, Logger2) -> Any,
) : (Resolver, ParamsHolder) -> Any {
    /**
     * `holder` is ignored; localization is resolved before the logger.
     */
    override fun invoke(resolver: Resolver, holder: ParamsHolder): Any =
        delegate(resolver.resolve<LocalizationService>(), resolver.resolve<Logger2>())
}
