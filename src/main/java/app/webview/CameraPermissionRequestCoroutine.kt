/*
 * Asks for camera permission on behalf of a WebView page and answers the page's PermissionRequest
 * with the outcome. run shows a localized rationale panel through the view model's permission
 * handler, with the fragment's activity as requester, then grants video capture or denies for each
 * value the returned flow emits.
 */
package app.webview

import android.Manifest
import android.webkit.PermissionRequest
import androidx.fragment.app.Fragment
import localization.LocalizationHelper
import ui.PermissionRequester
import permissions.RationalePanelConfig

/**
 * The fragment must be attached to an activity that implements PermissionRequester, or
 * requireActivity or the cast throws.
 */
class CameraPermissionRequestCoroutine(val viewModel: WebViewViewModel, val resources: Fragment, val request: PermissionRequest) {
    /**
     * Suspends until the permission flow completes, because collect only returns then.
     */
    suspend fun run() {
        val stringProvider = viewModel.stringProvider
        viewModel.dialogs.requestPermissionsWithRationale(
            resources.requireActivity() as PermissionRequester,
            RationalePanelConfig(
                title = LocalizationHelper.localize(
                    stringProvider,
                    "webview.permission.camera.title"
                ),
                message =
                    LocalizationHelper.localize(
                        stringProvider,
                        "webview.permission.camera.message",
                ),
                resources.getString(android.R.string.ok)
            ),
            null,
            Manifest.permission.CAMERA
        ).collect {
            // Only a true result grants; any other result denies the request.
            if (it == true) {
                request.grant(
                    arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                )
            } else {
                request.deny()
            }
        }
    }

}
