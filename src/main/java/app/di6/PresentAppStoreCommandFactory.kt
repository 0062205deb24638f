package app.di6

import localization.LocalizationService
import com.allevan.lorroren.commands.PresentAppStoreCommand
import app.logging.Logging

/**
 * Signature matches PairedBindingAdapter, which resolves both arguments.
 */
private val PresentAppStoreCommandFactory: (LocalizationService, Logging) -> PresentAppStoreCommand =
    ::PresentAppStoreCommand
