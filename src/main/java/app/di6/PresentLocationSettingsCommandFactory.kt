/*
 * Constructor reference used as a factory function.
 */
package app.di6

import localization.LocalizationService
import location.service.LocationService
import com.allevan.lorroren.commands.PresentLocationSettingsCommand

/**
 * Typed as a plain function, so it fits `LocationBindingAdapter`'s delegate and resolves its
 * arguments from there.
 */
internal val PresentLocationSettingsCommandFactory: (LocationService, LocalizationService) -> PresentLocationSettingsCommand =
    ::PresentLocationSettingsCommand
