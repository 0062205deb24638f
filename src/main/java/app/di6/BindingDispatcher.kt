/*
 * Adapts stored factories to the resolver binding shape `(Resolver, ParamsHolder) -> Any`,
 * choosing how to call the factory from an integer kind. Kind 0 resolves four dependencies and
 * calls a four-argument view-builder factory. Every other kind hands both resolver and parameters
 * to a `ServiceBindings` delegate and returns its result as a `ViewModel`.
 */
package app.di6

import androidx.lifecycle.ViewModel
import app.params.ParamsHolder
import app.press.IKViewBuilder
import app.resolve.Resolver
import app.resolve.resolve
import app.schedule.ServiceBindings
import localization.LocalizationService
import color.repository.ColorProvider as ColorRepository
import app.imageservice.ImageRepository as ImageService
import com.allevan.lorroren.textstyle.subsystem.TextStyleRepository

/**
 * The `delegate` must match the shape that `kind` selects; the casts are unchecked, so a mismatch
 * shows up as a `ClassCastException` on `invoke`, not at construction.
 */
internal class BindingDispatcher(
    private val delegate: Function<*>,
    private val kind: Int,
) : (Resolver, ParamsHolder) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(resolver: Resolver, holder: ParamsHolder): Any = when (kind) {
        // Same shape as `TextStyleServiceFactory`; the four types are resolved in parameter order,
        // and `holder` is not used on this branch.
        0 -> (delegate as (ColorRepository, TextStyleRepository, LocalizationService, ImageService) -> IKViewBuilder)(
            resolver.resolve<ColorRepository>(),
            resolver.resolve<TextStyleRepository>(),
            resolver.resolve<LocalizationService>(),
            resolver.resolve<ImageService>()
        )

        else -> (delegate as ServiceBindings).invoke(resolver, holder) as ViewModel
    }
}
