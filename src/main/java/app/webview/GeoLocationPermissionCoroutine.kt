/*
 * Asks for coarse location permission for a WebView page's geolocation prompt and reports the
 * outcome to the page's callback. run shows a localized rationale panel through the view model's
 * permission handler and invokes the callback once for each value the returned flow emits.
 */
package app.webview

import android.Manifest
import android.webkit.GeolocationPermissions
import androidx.fragment.app.Fragment
import localization.LocalizationHelper
import ui.PermissionRequester
import permissions.RationalePanelConfig

class GeoLocationPermissionCoroutine(val viewModel: WebViewViewModel, val resources: Fragment, val callback : GeolocationPermissions.Callback, val origin: String?) {
    suspend fun run() {
        val stringProvider = viewModel.stringProvider
        viewModel.dialogs.requestPermissionsWithRationale(
            resources.requireActivity() as PermissionRequester,
            RationalePanelConfig(
                title = LocalizationHelper.localize(
                    stringProvider,
                    "webview.permission.location.title"
                ),
                message =
                    LocalizationHelper.localize(
                        stringProvider,
                        "webview.permission.location.message",
                ),
                resources.getString(android.R.string.ok)
            ),
            null,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).collect {
            // Only a true result allows the origin; the last false argument keeps the decision
            // from being retained for later requests.
            callback.invoke(origin, it == true, false)
        }
    }

}
