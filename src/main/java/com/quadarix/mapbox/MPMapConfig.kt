/*
 * Configures a Mapbox-backed map for the shared core layer. The Builder gathers Mapbox-specific
 * options alongside the core ones, then build creates a MapProvider from them and hands a fresh
 * MPMapConfig to the core build step. Each setter stores a value and returns the builder for
 * chaining, and the overridden core setters only cast the result of the base call. destroy tears
 * the provider down and clears the reference.
 */
package com.quadarix.mapbox

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.quadarix.core.MPClusterIconAdapter
import com.quadarix.core.MPFloorSelectorInterface
import com.quadarix.core.MPIMapConfig
import com.quadarix.core.MPSelectionMode
import com.quadarix.core.models.IInfoWindowAdapter
import com.quadarix.core.models.MPIMapProvider
import com.quadarix.mapbox.internal.MapProvider

open class MPMapConfig : MPIMapConfig() {
    /**
     * Only a MapProvider is told to destroy its map; the safe cast skips a null or non-MapProvider
     * mMap, but mMap is cleared in every case, so later use sees no provider.
     */
    override fun destroy() {
        val mapProvider = mMap as? MapProvider
        mapProvider?.destroyMap(mapView)

        mMap = null
    }

    class Builder : MPIMapConfig.Builder {
        private val apiKey: String
        private val mapboxMap: MapboxMap
        /**
         * Default zoom level for the QuadaRix transition when setQuadaRixTransitionLevel is
         * never called. Any value is accepted without range checks.
         */
        private var quadaRixTransitionLevel = 17.0
        /**
         * A null value means the caller never chose. It is passed to MapProvider unchanged rather
         * than replaced by a default here, and the same holds for roadLabelsShown.
         */
        private var mapMarkersShown: Boolean? = null
        private var roadLabelsShown: Boolean? = null
        private val useQuadaRixStyle: Boolean

        /**
         * Create a MPMapConfig Builder.
         *
         * @param context The context
         * @param mapboxMap The map
         * @param mapView The mapView in the layout.
         * @param apiKey The API key.
         * @param useQuadaRixStyle Flag indicating if this provider should apply the default
         * quadarix basemap style.
         */
        constructor(
            context: Context,
            mapboxMap: MapboxMap,
            mapView: MapView,
            apiKey: String,
            useQuadaRixStyle: Boolean = true
        ) : super(context, mapView) {
            this.mapboxMap = mapboxMap
            this.apiKey = apiKey
            this.useQuadaRixStyle = useQuadaRixStyle
        }

        /**
         * Delegates to the Context constructor, so an Activity is handled exactly like any other
         * Context.
         */
        constructor(
            activity: Activity,
            mapboxMap: MapboxMap,
            mapView: MapView,
            apiKey: String,
            useQuadaRixStyle: Boolean = true
        ) : this(activity as Context, mapboxMap, mapView, apiKey, useQuadaRixStyle)

        /**
         * Reads the builder's fields when it is called, so only setter calls made before build
         * reach the provider.
         */
        override fun buildProvider(): MPIMapProvider {
            return MapProvider(
                mapboxMap,
                mMapView as MapView,
                mContext,
                apiKey,
                useQuadaRixStyle,
                quadaRixTransitionLevel,
                mapMarkersShown,
                roadLabelsShown,
                hiddenFeatures
            )
        }

        /**
         * Calls the base setter and casts the result to Builder, which throws ClassCastException
         * if the base returns another builder type. The declared return stays
         * MPIMapConfig.Builder, so a chain continued after this call sees only the base setters;
         * the same holds for the next three overrides.
         */
        public override fun setBuildingSelectionMode(mode: MPSelectionMode): MPIMapConfig.Builder {
            return super.setBuildingSelectionMode(mode) as Builder
        }

        public override fun setFloorSelectionMode(mode: MPSelectionMode): MPIMapConfig.Builder {
            return super.setFloorSelectionMode(mode) as Builder
        }

        public override fun setInitialFloorIndex(initialFloorIndex: Int?): MPIMapConfig.Builder {
            return super.setInitialFloorIndex(initialFloorIndex) as Builder
        }

        public override fun setMapFont(typeface: Typeface): MPIMapConfig.Builder {
            return super.setMapFont(typeface) as Builder
        }

        /**
         * Replaces the 17.0 default; buildProvider forwards the value to MapProvider as it is.
         */
        public fun setQuadaRixTransitionLevel(zoomTo: Double): Builder {
            quadaRixTransitionLevel = zoomTo
            return this
        }

        public fun showMapMarkers(show: Boolean?): Builder {
            mapMarkersShown = show
            return this
        }

        public fun showRoadLabels(show: Boolean?): Builder {
            roadLabelsShown = show
            return this
        }

        /**
         * mMap is assigned before iBuild runs, so the provider is already in place when the core
         * build step fills in the new MPMapConfig. The cast assumes iBuild hands back an
         * MPMapConfig.
         */
        override fun build(): MPMapConfig {
            mMap = buildProvider()
            return iBuild(MPMapConfig()) as MPMapConfig
        }

        /**
         * Unlike the four setters above, these overrides declare Builder as their return type, so
         * a chain can continue to setQuadaRixTransitionLevel, showMapMarkers or showRoadLabels
         * after them.
         */
        override fun setClusterIconAdapter(imageAdapter: MPClusterIconAdapter): Builder {
            return super.setClusterIconAdapter(imageAdapter) as Builder
        }

        override fun setFloorSelector(customFloorSelector: MPFloorSelectorInterface): Builder {
            return super.setFloorSelector(customFloorSelector) as Builder
        }

        override fun setInfoWindowAdapter(adapter: IInfoWindowAdapter): Builder {
            return super.setInfoWindowAdapter(adapter) as Builder
        }

        @Deprecated("This setting is deprecated")
        public override fun setMapLabelFont(
            typeface: Typeface,
            color: String,
            showHalo: Boolean
        ): Builder {
            return super.setMapLabelFont(typeface, color, showHalo) as Builder
        }

        @Deprecated("This setting is deprecated")
        public override fun setMapLabelTextSize(textSize: Int): Builder {
            return super.setMapLabelTextSize(textSize) as Builder
        }

        override fun setShowFloorSelector(show: Boolean): Builder {
            return super.setShowFloorSelector(show) as Builder
        }

        override fun setShowInfoWindowOnLocationClicked(show: Boolean): Builder {
            return super.setShowInfoWindowOnLocationClicked(show) as Builder
        }

        override fun setShowUserPosition(show: Boolean): Builder {
            return super.setShowUserPosition(show) as Builder
        }

        override fun setTileFadeInEnabled(enableFadeIn: Boolean): Builder {
            return super.setTileFadeInEnabled(enableFadeIn) as Builder
        }
    }
}
