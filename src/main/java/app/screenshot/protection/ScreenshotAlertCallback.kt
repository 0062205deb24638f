package app.screenshot.protection

import android.annotation.SuppressLint
import android.app.Activity
import localization.localize

/**
 * Tells the user, through an alert, that a screenshot of a protected screen was taken (the
 * captured image itself is blank under FLAG_SECURE).
 */
@SuppressLint("NewApi")
class ScreenshotAlertCallback(private val config: ScreenshotAlertConfig) : Activity.ScreenCaptureCallback {
    override fun onScreenCaptured() {
        config.routeController.showAlert(
            message = config.localizationService.localize("lorroRen.screenshot_warning"),
            positiveText = config.localizationService.localize("common.ok"),
        )
    }
}
