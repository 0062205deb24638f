/*
 * Holds the navigator and localization service given to ScreenshotAlertCallback.
 */
package app.screenshot.protection

import app.dialogs.RouteNavigator
import localization.LocalizationService

data class ScreenshotAlertConfig(
    val routeController: RouteNavigator,
    val localizationService: LocalizationService
)
