/*
 * Builds the default rationale panel from localized texts; it serves as the lazy initializer for
 * the service's rationalePanelConfig, so the lookups run once, on first access.
 */
package location.service

import localization.localize
import permissions.RationalePanelConfig

internal class RationaleTextSupplier(val serv: ConcreteLocationService) : () -> RationalePanelConfig {
  override fun invoke(): RationalePanelConfig {
    val title = serv.localizationService.localize(key = "location.rationale_dialog.default_title")
    val message = serv.localizationService.localize(key = "location.rationale_dialog.default_message")
    // The button text uses a shared permissions key rather than a location one.
    val positiveButton = serv.localizationService.localize(key = "permissions.rationale_dialog.positive_button")

    return RationalePanelConfig(
        title = title, message = message, positiveButtonString = positiveButton)
  }
}
