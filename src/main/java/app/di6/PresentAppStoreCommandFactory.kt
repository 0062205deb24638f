/*
 * Constructor reference used as a factory function.
 */
package app.di6

import localization.LocalizationService
import com.allevan.lorroren.commands.PresentAppStoreCommand
import app.logging.Logger2

/**
 * Typed as a plain function, so it fits `PairedBindingAdapter`'s delegate parameter.
 */
internal val PresentAppStoreCommandFactory: (LocalizationService, Logger2) -> PresentAppStoreCommand =
    ::PresentAppStoreCommand
