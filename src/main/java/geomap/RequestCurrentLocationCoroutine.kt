/*
 * Centers the map camera on the user's location, asking for location permission first if it has
 * not been granted. Without permission, it records the current permission status as an analytics
 * event. It then requests permission with a rationale panel and a fallback panel that opens this
 * app's system settings page, and suspends until the first result is emitted. Only a true result
 * starts location listening and moves the camera.
 */
package geomap

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.allevan.floridasupercon.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import localization.localize
import permissions.RationalePanelConfig
import permissions.SettingsPanelConfig
import serialization.PermissionStatusEvent
import ui.PermissionRequester

internal class RequestCurrentLocationCoroutine(
    private val fragment: GeoMapFragment
) {
    suspend fun invoke() {
        val fragment = this@RequestCurrentLocationCoroutine.fragment
        if (fragment.viewModel.locationService.hasLocationPermission()) {
            fragment.moveCameraToMyLocation()
        } else {
            // Without a host activity there is nothing to show the panels in, so the request is
            // dropped silently.
            val context = fragment.activity ?: return
            val permissionsService = fragment.analytics.value
            val event = PermissionStatusEvent(fragment.viewModel.locationService.getPermissionStatus())
            permissionsService.track(event)

            // The activity must implement PermissionRequester, or this cast throws
            // ClassCastException. Only the first value of the returned flow is awaited.
            val dialog = fragment.viewModel.locationService.requestPermissions(
                context as PermissionRequester,
                RationalePanelConfig(
                    context.resources.getString(
                        R.string.maps__geoMap__location_request__title,
                        context.applicationInfo.loadLabel(context.packageManager).toString()
                    ),
                    context.resources.getString(R.string.maps__geoMap__location_request__message),
                    fragment.viewModel.localization.localize("common.ok")
                ),
                SettingsPanelConfig(
                    title = fragment.viewModel.localization.localize("maps.geoMap.location_denied.title"),
                    message = fragment.viewModel.localization.localize("maps.geoMap.location_denied.message"),
                    positiveButtonString = fragment.viewModel.localization.localize("common.settings"),
                    negativeButtonString = fragment.viewModel.localization.localize("common.cancel"),
                    intentToOpen = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:${context.packageName}"))
                ),
                false
            ).first()

            // Listening runs in the view lifecycle scope, so it stops when the fragment's view is
            // destroyed. The camera move happens right away, without waiting for the listener.
            if (dialog) {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.listenToLocation()
                }
                fragment.moveCameraToMyLocation()
            }
        }
    }
}
