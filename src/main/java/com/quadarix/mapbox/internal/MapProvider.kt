package com.quadarix.mapbox.internal

import android.content.Context
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.Cancelable
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.CameraChanged
import com.mapbox.maps.CameraState
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.Style
import com.mapbox.maps.plugin.scalebar.scalebar
import com.quadarix.core.MPFeatureType
import com.quadarix.mapbox.attributes.GeneralAttributes
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.CountDownLatch

internal class MapProvider(
    private val context: Context,
    private val mapView: MapView,
    private val shareLocationProvider: ShareLocationProvider,
    private val userLocationConfig: UserLocationConfig,
    showControlBar: Boolean,
    showMapMarkers: Boolean,
    showRoadLabels: Boolean,
    quadaRixTransitionLevel: Float,
    showMyLocationButton: Boolean,
    mainDispatcher: CoroutineDispatcher
) {

    /**
     * The style is reloaded only when the control bar is shown. Otherwise the map keeps whatever
     * style it already has, and applyStyleImportConfig is never run from here.
     */
    private suspend fun setupStyle(showControlBar: Boolean, context: Context) {
        if (showControlBar) {
            mapboxMap?.loadStyle(
                style = "mapbox://styles/example-account/clrakuu6s003j01pf11uz5d45"
            ) { style ->
                applyStyleImportConfig(style)
            }
        }

        // When the activity is destroyed, both references are cleared. Every later use goes
        // through ?., so calls made after teardown do nothing.
        mapView.handleOnDestroyed(getActivity(context)) {
            mapboxMap = null
            mapRenderer = null
        }

        mapView.scalebar.enabled = false
        // A renderer is only created if the map is still present at this point.
        mapboxMap?.let {
            mapRenderer = MapRenderer(it, this, mainDispatcher)
        }
    }

    /**
     * A non-null showMapMarkers or showRoadLabels is written once here and fixes those labels.
     * Null leaves them to the zoom-driven switching in applyTransitionOpacity.
     */
    private fun applyStyleImportConfig(style: Style) {
        when (showMapMarkers) {
            true -> {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPointOfInterestLabels",
                    Value.valueOf(true)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showTransitLabels",
                    Value.valueOf(true)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPlaceLabels",
                    Value.valueOf(true)
                )
            }
            false -> {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPointOfInterestLabels",
                    Value.valueOf(false)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showTransitLabels",
                    Value.valueOf(false)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPlaceLabels",
                    Value.valueOf(false)
                )
            }
            // Null writes nothing here, so the basemap keeps its current label settings until the
            // zoom logic sets them.
            null -> {}
        }

        when (showRoadLabels) {
            true -> {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showRoadLabels",
                    Value.valueOf(true)
                )
            }
            false -> {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showRoadLabels",
                    Value.valueOf(false)
                )
            }
            null -> {}
        }

        // The camera subscription is kept in pendingCancelables so it can be cancelled later. The
        // current camera is applied straight away so the style matches before the first camera
        // change.
        mapboxMap?.let { map ->
            pendingCancelables.add(map.subscribeCameraChanged { changed ->
                subscribeStyleOnCameraChange(map, changed)
            })
            applyTransitionBasedOnZoom(map.cameraState, style)
        }
    }

    private fun subscribeStyleOnCameraChange(map: MapboxMap, changed: CameraChanged) {
        // The style is fetched on every camera change, so the transition is always applied to the
        // style loaded at that moment.
        map.getStyle { style ->
            applyTransitionOnCameraChange(changed, style)
        }
    }

    private fun applyTransitionOnCameraChange(changed: CameraChanged, style: Style) {
        val cameraState = changed.cameraState
        applyTransitionBasedOnZoom(cameraState, style)
    }

    /**
     * Only maxZoom is set. Any other camera bounds are not set by this builder.
     */
    private fun setMaxZoom21() {
        mapboxMap?.setBounds(
            CameraBoundsOptions.Builder()
                .maxZoom(21.0)
                .build()
        )
    }

    private fun setMaxZoom25() {
        mapboxMap?.setBounds(
            CameraBoundsOptions.Builder()
                .maxZoom(25.0)
                .build()
        )
    }

    private fun applyTransitionOpacity(state: CameraState, style: Style) {
        // The zoom is shifted down by one before comparing. For example, with a transition level
        // of 17, a camera zoom of 18.5 gives 17.5 and hides buildings, a zoom of 17.5 gives 16.5
        // (opacity 0.5), and a zoom below 17 gives opacity 1.
        val currentZoom = state.zoom - 1.0
        if (currentZoom > quadaRixTransitionLevel) {
            style.setStyleImportConfigProperty(
                "basemap",
                "buildingsOpacity",
                Value.valueOf(0)
            )

            // Labels are only switched by zoom when the caller did not fix them. An explicit true
            // or false set in applyStyleImportConfig is never overridden here.
            if (showMapMarkers == null) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPointOfInterestLabels",
                    Value.valueOf(false)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPlaceLabels",
                    Value.valueOf(false)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showTransitLabels",
                    Value.valueOf(false)
                )
            }

            if (showRoadLabels == null) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showRoadLabels",
                    Value.valueOf(false)
                )
            }
        } else if (currentZoom < quadaRixTransitionLevel - 1) {
            // Buildings are not brought back while extruded buildings are in the hidden feature
            // list.
            if (!hiddenFeatureList.contains(MPFeatureType.EXTRUDED_BUILDINGS)) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "buildingsOpacity",
                    Value.valueOf(1)
                )
            }

            if (showMapMarkers == null) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPointOfInterestLabels",
                    Value.valueOf(true)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showPlaceLabels",
                    Value.valueOf(true)
                )
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showTransitLabels",
                    Value.valueOf(true)
                )
            }

            if (showRoadLabels == null) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "showRoadLabels",
                    Value.valueOf(true)
                )
            }
        } else {
            // This branch covers currentZoom from level - 1 to level. Here the opacity falls
            // linearly from 1 to 0, and labels are left as they are.
            if (!hiddenFeatureList.contains(MPFeatureType.EXTRUDED_BUILDINGS)) {
                style.setStyleImportConfigProperty(
                    "basemap",
                    "buildingsOpacity",
                    Value.valueOf(quadaRixTransitionLevel - currentZoom)
                )
            }
        }
    }

    /**
     * Queries four layer groups at the point; the first match counts the latch
     * down for all four queries.
     */
    private fun queryClickableFeatures(
        map: MapboxMap,
        point: Point,
        selected: Ref.ObjectRef<Feature?>,
        location: Ref.ObjectRef<String?>,
        model2D: Ref.ObjectRef<String?>,
        model3D: Ref.ObjectRef<String?>,
        extrusion: Ref.ObjectRef<String?>,
        latch: CountDownLatch
    ): Cancelable {
        // Each handler counts the latch down once when its query finishes. On a match it counts
        // down three more times, so a single match releases a four-count latch without waiting for
        // the other queries.
        map.handleSelectableFeature(
            point,
            selected,
            location,
            latch
        )
        map.handleModel2DClick(
            point,
            model2D,
            latch
        )
        map.handleModel3DClick(
            point,
            model3D,
            latch
        )
        // Only this last query's Cancelable is returned to the caller.
        return map.handleClickableFeature(
            point,
            extrusion,
            latch
        )
    }

    private fun MapboxMap.handleSelectableFeature(
        point: Point,
        selected: Ref.ObjectRef<Feature?>,
        location: Ref.ObjectRef<String?>,
        latch: CountDownLatch
    ) = queryRenderedFeatures(
        RenderedQueryGeometry(
            pixelForCoordinate(point)
        ),
        RenderedQueryOptions(
            listOf(
                "poiLayer",
                "graphicLabelLayer",
                "graphicLabelNoCollisionLayer",
                "routeMarkerLayer",
                "poiNoCollisionLayer"
            ),
            null
        )
    ) { features ->
        if (!features.value.isNullOrEmpty() && mapRenderer?.mCurrentFeatureCollection != null) {
            // The null fallback cannot be reached, because the list was checked non-empty above.
            for (feature in features.value ?: return@queryRenderedFeatures) {
                val selectedFeature = feature?.queriedFeature?.feature
                // selected is overwritten for every feature visited. When nothing matches, it ends
                // up holding the last feature checked rather than null.
                selected.element = selectedFeature
                if (selectedFeature != null && selectedFeature.getBooleanProperty(GeneralAttributes.SELECTABLE.attribute) == true) {
                    // A match needs both the selectable and the clickable property set to true.
                    if (selected.element?.getBooleanProperty("clickable") == true) {
                        location.element = selected.element?.getStringProperty(
                            GeneralAttributes.LOCATIONID.attribute
                        )
                        repeat(3) {
                            latch.countDown()
                        }
                        break
                    }
                }
            }
        }
         // This final count-down runs whether or not a feature matched, so a matching handler uses
         // four counts in total.
         latch.countDown()
    }

    private fun MapboxMap.handleModel2DClick(
        point: Point,
        location: Ref.ObjectRef<String?>,
        latch: CountDownLatch
    ) = queryRenderedFeatures(
        RenderedQueryGeometry(
            pixelForCoordinate(point)
        ),
        RenderedQueryOptions(
            listOf(
                "areaFillLayer"
            ),
            null
        )
    ) { features ->
        if (!features.value.isNullOrEmpty() && mapRenderer?.mCurrentFeatureCollection != null) {
            for (feature in features.value ?: return@queryRenderedFeatures) {
                val selectedFeature = feature?.queriedFeature?.feature
                // model2DClickable is checked for presence before it is read, and is2DModel only
                // has to be present, not true.
                if (selectedFeature != null && selectedFeature.getBooleanProperty(GeneralAttributes.SELECTABLE.attribute) == true && selectedFeature.hasProperty("model2DClickable")) {
                    if (selectedFeature.getBooleanProperty("model2DClickable") && selectedFeature.hasProperty("is2DModel")) {
                        location.element = selectedFeature.getStringProperty(
                            GeneralAttributes.LOCATIONID.attribute
                        )
                        repeat(3) {
                            latch.countDown()
                        }
                        break
                    }
                }
            }
        }
         latch.countDown()
    }

    private fun MapboxMap.handleModel3DClick(
        point: Point,
        location: Ref.ObjectRef<String?>,
        latch: CountDownLatch
    ) = queryRenderedFeatures(
        RenderedQueryGeometry(
            pixelForCoordinate(point)
        ),
        RenderedQueryOptions(
            listOf(
                "model3DLayer"
            ),
            null
        )
    ) { features ->
        if (!features.value.isNullOrEmpty() && mapRenderer?.mCurrentFeatureCollection != null) {
            for (feature in features.value ?: return@queryRenderedFeatures) {
                val selectedFeature = feature?.queriedFeature?.feature
                if (selectedFeature != null && selectedFeature.getBooleanProperty(GeneralAttributes.SELECTABLE.attribute) == true) {
                    if (selectedFeature.getBooleanProperty("model3DClickable")) {
                        location.element = selectedFeature.getStringProperty(
                            GeneralAttributes.LOCATIONID.attribute
                        )
                        repeat(3) {
                            latch.countDown()
                        }
                        break
                    }
                }
            }
        }
          latch.countDown()
    }

    private fun MapboxMap.handleClickableFeature(
        point: Point,
        location: Ref.ObjectRef<String?>,
        latch: CountDownLatch
    ) = queryRenderedFeatures(
        RenderedQueryGeometry(
            pixelForCoordinate(point)
        ),
        RenderedQueryOptions(
            listOf(
                "extrusionLayer",
                "wallLayer"
            ),
            null
        )
    ) { features ->
        if (!features.value.isNullOrEmpty() && mapRenderer?.mCurrentFeatureCollection != null) {
            for (feature in features.value ?: return@queryRenderedFeatures) {
                val selectedFeature = feature?.queriedFeature?.feature
                if (selectedFeature != null && selectedFeature.getBooleanProperty(GeneralAttributes.SELECTABLE.attribute) == true) {
                    if (selectedFeature.getBooleanProperty("clickable")) {
                        location.element = selectedFeature.getStringProperty(
                            GeneralAttributes.LOCATIONID.attribute
                        )
                        repeat(3) {
                            latch.countDown()
                        }
                        break
                    }
                }
            }
        }
        latch.countDown()
    }

    /**
     * This blocks the calling thread until the latch reaches zero. No timeout is applied.
     */
    private fun awaitLatch(latch: CountDownLatch) = latch.await()
}
