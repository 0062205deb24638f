package location.service

import localization.localize
import permissions.RationalePanelConfig

/**
 * CallbackRegistry uses this to build the rationale panel text. The button label uses the shared
 * permissions key, not a location key.
 */
internal class RationaleTextSupplier(val serv: ConcreteLocationService) : () -> RationalePanelConfig {
  override fun invoke(): RationalePanelConfig {
    val title = serv.localization.localize(key = "location.rationale_dialog.default_title")
    val message = serv.localization.localize(key = "location.rationale_dialog.default_message")
    val positiveButton = serv.localization.localize(key = "permissions.rationale_dialog.positive_button")

    return RationalePanelConfig(
        title = title, message = message, positiveButtonString = positiveButton)
  }
}
