/*
 * Handles the result of a project switch on ProjectSwitchingFragment; a null error does nothing.
 */
package app.filter.ui

import scope.ScopeResolver
import context.GlobalContextHolder
import app.logging.errorWithDefaults
import app.dialogs.showAlertWithDefaults
import localization.LocalizationHelper

// On a failed project switch, shows an error alert and logs the failure.
suspend fun ProjectSwitchingFragment.ProjectSwitchingErrorContinuation(error: Throwable?): Unit {
    if (error != null) {
        // Both texts come from localization keys, and the button's callback calls toggleReset on
        // the fragment.
        navigator.value.showAlertWithDefaults(message = LocalizationHelper.localize(localization.value, "common.an_error_occured"), buttonTitle = LocalizationHelper.localize(localization.value, "common.ok"), onButtonClicked = { toggleReset() })
        // The logger comes from the global context, which must be a ScopeResolver or the cast
        // throws.
        errorWithDefaults((GlobalContextHolder.get() as ScopeResolver).logger, "An error occurred during switching project", error)
    }
}
