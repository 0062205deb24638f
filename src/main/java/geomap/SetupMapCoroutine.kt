/*
 * Configures the map once it is ready. It suspends until the async callback delivers the map, then
 * applies UI settings, style, listeners, initial camera, bounds and an optional background fill
 * from the layout data. It also publishes zoom limits and the projection to the view model.
 * Afterwards it loads overlays on the IO dispatcher and restores a feature selection by launching
 * the pin tap flow for it. The googleMap and bounds size fields are written on the fragment before
 * any later step here reads them.
 */
package geomap

import android.graphics.drawable.ColorDrawable
import android.os.RemoteException
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import colors.toColorInt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.allevan.floridasupercon.R
import com.allevan.maps.geomap.GeoMapLayoutData
import com.allevan.maps.geomap.data.MapData
import dimensions.toDp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

internal class SetupMapCoroutine(private val fragment: GeoMapFragment) {
    suspend fun run() {
        // Suspends until MapReadyCallback resumes with the map, so nothing below runs before the
        // map exists.
        fragment.googleMap = suspendCoroutine { continuation ->
            fragment.mapView.getMapAsync(MapReadyCallback(continuation))
        }
        // If the fragment is detached, googleMap is assigned but the rest of the setup is skipped.
        val context = fragment.context ?: return
        // These hold the map view's measured size in dp; both values feed zoomForCircle and
        // boundsZoom below.
        fragment.boundsPaddingX = fragment.mapView.measuredWidth.toDp()
        fragment.boundsPaddingY = fragment.mapView.measuredHeight.toDp()
        fragment.googleMap.apply {

            // Setup map UI
            uiSettings.isRotateGesturesEnabled = fragment.getData<GeoMapLayoutData>().camera.enabled
            uiSettings.isCompassEnabled = false
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isMapToolbarEnabled = false
            try {
                a.P()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }

            // Setup map style, without labels when polygons are shown
            setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    context,
                    if (fragment.getData<GeoMapLayoutData>().data.features
                            .run { isEmpty() || none { it.geometry.type == MapData.GeometryType.Polygon } }
                    ) R.raw.map_style else R.raw.map_style_no_labels
                )
            )

            // Setup map listeners
            fragment.viewModel.zoom.value = cameraPosition.zoom
            setOnCameraMoveListener { fragment.onCameraMove(this) }
            setOnMapClickListener { fragment.onMapClick(it) }
            setOnMarkerClickListener { fragment.onMarkerClick(it) }

            // Setup initial camera position, unless a previous one is to be restored
            val initial = fragment.getData<GeoMapLayoutData>().camera.initial
            // Zoom comes from zoomForCircle, using the initial radius and the measured view size.
            // Tilt is fixed at 0 and bearing comes from the configuration.
            if (fragment.viewModel.savedCameraPosition == null) {
                moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            initial.center,
                            zoomForCircle(
                                initial.center,
                                fragment.boundsPaddingX,
                                fragment.boundsPaddingY,
                                initial.radius,
                                0
                            ),
                            0f,
                            initial.bearing
                        )
                    )
                )
            }


            // Restrict navigation and zoom to given boundaries area
            fragment.getData<GeoMapLayoutData>().camera.run {
                setLatLngBoundsForCameraTarget(restrictedArea)
                // The minimum zoom is computed by boundsZoom for the restricted area, so the user
                // cannot zoom out past that level.
                setMinZoomPreference(
                    boundsZoom(
                        restrictedArea,
                        fragment.boundsPaddingX,
                        fragment.boundsPaddingY,
                        0
                    )
                )
            }

            // Setup map background color, if defined
            fragment.getData<GeoMapLayoutData>().backgroundColor?.also { color ->
                try {
                    a.E()
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                addGroundOverlay(
                    GroundOverlayOptions().apply {
                        // A 1x1 bitmap of the color is stretched over the overlay bounds, giving a
                        // flat fill.
                        image(BitmapDescriptorFactory.fromBitmap(ColorDrawable(color.toColorInt()).toBitmap(1, 1)))
                        // Covers the whole world
                        positionFromBounds(
                            LatLngBounds.Builder()
                                .include(LatLng(-90.0, -180.0))
                                .include(LatLng(90.0, 180.0))
                                .include(LatLng(0.0, 0.0))
                                .build()
                        )
                        // The negative z-index keeps the fill beneath overlays that use the
                        // default z-index of 0.
                        zIndex(-1f)
                    }
                )
            }

            fragment.viewModel.minZoom = minZoomLevel
            fragment.viewModel.maxZoom = maxZoomLevel
            fragment.viewModel.projection.value = projection
        }

        val launchTask = LaunchTask(
            fragment,
            0
        )
        // Overlays load off the main thread in the view lifecycle scope, so the job is cancelled
        // along with the view.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            AddMapOverlaysContinuation(
                fragment,
                launchTask
            ).run()
        }

        fragment.viewModel.apply {
            // Use the configured feature code on the first setup only,
            // otherwise the selected feature's id, otherwise the last known code
            (data.code
                ?.takeUnless { hasRestoredSelection }
                ?: selection.selectedFeature.value?.properties?.id
                ?: lastFeatureCode)
                .also { hasRestoredSelection = true }
                ?.let { code ->
                    data.data.features.firstOrNull { it.properties.id == code }
                }
                ?.let { feature ->
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        PinTapCoroutine(
                            data = feature,
                            fragment = fragment
                        ).run()
                    }
                    // Only point features recenter the camera; other geometries leave it where it
                    // is.
                    if (feature.geometry.type == MapData.GeometryType.Point) {
                        fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLng(feature.geometry.toLatLng()))
                    }
                }
        }
    }
}
