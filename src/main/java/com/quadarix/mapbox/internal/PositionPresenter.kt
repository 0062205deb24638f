package com.quadarix.mapbox.internal

import android.graphics.Bitmap
import app.property.NamedProperty
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.Style
import com.quadarix.core.MPDisplayRule
import com.quadarix.core.MPIPositionPresenter
import com.quadarix.core.MPPositionResultInterface
import com.quadarix.mapbox.converters.toPoint
import kotlin.math.cos
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import sources.BitmapScaler
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import styleutils.LayerUtils

/**
 * Creates an object for creating and handling QuadaRix positioning.
 *
 * @property mapProvider A entity that gives access to [Style] object.
 */
internal class PositionPresenter(private val mapProvider: MapProvider) : MPIPositionPresenter {

    /**
     * Flag for the initial state of the component,
     * to avoid the initialization of the properties when it is not necessary.
     */
    private var positioned = false

    /**
     * Display rule for the positioning symbol.
     */
    private var displayRule: MPDisplayRule? = null

    /** The accuracy of the position. */
    private var accuracy: Double = 0.0

    /** An object containing the position information needed for calculating the accuracy circle. */
    private lateinit var mCurrentPosition: MPPositionResultInterface

    /** Whether [setVisible] also toggles the visibility of the positioning circle layer. */
    private var autoShowLayer: Boolean = true

    /**
     * Destroy the presenter and remove any remaining layers and sources from the map style.
     */
    override fun destroy() = mapProvider.getStyle { clearPositioning(it) }

    private var markerOpacity: Double = 1.0

    /** The last state passed to [setVisible]. */
    private var shown: Boolean = true

    /**
     * Update the displayed Position on the map and location data like bearing and accuracy.
     *
     * @param newPosition An object containing the information for a position.
     * @param visibility Flag for the display state of the position.
     * @param opacity The opacity of the position marker.
     */
    override fun update(newPosition: MPPositionResultInterface?, visibility: Boolean, opacity: Float) {
        // A null position skips every position update, but opacity and visibility below are still
        // applied.
        newPosition?.let {
            // Must be assigned before showPositioning, which reads this lateinit field.
            mCurrentPosition = newPosition
            // positioned only turns true once a position with a point arrives, so until then each
            // update retries showPositioning.
            if (!positioned) {
                showPositioning()
            }

            val center = newPosition.point?.latLng?.toPoint()
            center?.let {
                // Stored before updateCircleCenter because updateCircleSize reads this field, not
                // a parameter.
                accuracy = newPosition.accuracy.toDouble()
                updateCircleCenter(center)
            }
            if (newPosition.hasBearing()) {
                applyBearing(newPosition.bearing.toDouble())
            }
        }
        // Order matters: the stored opacity is applied first, then setVisible(false) can override
        // it with 0.
        setMarkerOpacity(opacity)
        setVisible(visibility)
    }

    /**
     * Update the [MPDisplayRule] of the displayed Position.
     *
     * @param displayRule The [MPDisplayRule] for the position.
     */
    override fun updateDisplayRule(displayRule: MPDisplayRule?) {
        displayRule?.let {
            this.displayRule = displayRule
            if (positioned) {
                // The icon is only fetched once positioning is shown. Earlier rules are only
                // stored here. A fetch error is ignored and just leaves a null bitmap.
                displayRule.getIconAsync { bitmap, error -> updateIconAndRule(bitmap, displayRule) }
            }
        }
    }

    /**
     * Update the displayed [MPDisplayRule] symbol on the map and also update the accuracy circle.
     *
     * @param icon Bitmap as an icon.
     * @param rule [MPDisplayRule] with the rules for the circle.
     */
    private fun updateIconAndRule(icon: Bitmap?, rule: MPDisplayRule) {
        // A null bitmap keeps any previously added image, but the circle style is still applied.
        icon?.let { addIconImage(icon) }
        applyCircleStyle(rule)
    }

    /**
     * Enable positioning on the map, sets user position and accuracy,
     * according to the given position values.
     */
    private fun showPositioning() {
        val center = mCurrentPosition.point?.latLng?.toPoint()
        // Sources are only added when missing, so calling this again does not duplicate them.
        mapProvider.getStyle { restorePositioning(it) }
        center?.let {
            displayRule?.let { rule ->
                applyDisplayRule(rule)
                rule.getIconAsync { bitmap, _ -> updateIconAndRule(bitmap, rule) }
            }
            updateCircleSize(center)
            // Not set when the position has no point, so showPositioning runs again on the next
            // update.
            positioned = true
        }
    }

    /**
     * Sets the opacity of the position marker on map.
     *
     * @param opacity The opacity of the marker.
     */
    private fun applyMarkerOpacity(opacity: Double) {
        mapProvider.getStyle { applyOpacityToLayer(opacity, it) }
    }

    /**
     * Sets the opacity of the position marker on map.
     *
     * @param opacity The opacity of the marker.
     */
    override fun setMarkerOpacity(opacity: Float) {
        // Kept so that a later setVisible(true) can restore this value after hiding.
        this.markerOpacity = opacity.toDouble()
        applyMarkerOpacity(this.markerOpacity)
    }

    /**
     * Sets the position layer as visible or invisible.
     *
     * @param visible Flag for the state of the layer.
     */
    override fun setVisible(visible: Boolean) {
        // Hiding writes 0 to the layer but leaves markerOpacity untouched, so showing again
        // restores the stored value.
        shown = visible
        val currentOpacity = if (visible) markerOpacity else 0.0
        applyMarkerOpacity(currentOpacity)
        // Only the circle layer's visibility is toggled; the icon layer is hidden through opacity
        // alone.
        if (autoShowLayer) {
            applyVisibility(visible)
        }
    }

    /**
     * Gets the visibility state of the position layer.
     *
     * @return The flag for the layer visibility.
     */
    override fun isVisible(): Boolean = shown && markerOpacity > 0

    /**
     * Update the position marker on the map.
     *
     * @param center The [Point] of the position marker.
     */
    private fun updateCircleCenter(center: Point) {
        mapProvider.getStyle { updateCircleCenterSource(center, it) }
        // The size is recomputed with each new center because it depends on the center's latitude.
        updateCircleSize(center)
    }

    /**
     * Updates the circle style according to the given [MPDisplayRule].
     *
     * @param rule [MPDisplayRule] with the rules for the position marker.
     */
    private fun applyCircleStyle(rule: MPDisplayRule) {
        mapProvider.getStyle { applyCircleStyleToLayer(rule, it) }
    }

    /**
     * Adds the given icon to style as [Sources.POSITIONING_ICON].
     *
     * @param icon Bitmap as an icon.
     */
    private fun addIconImage(icon: Bitmap) {
        mapProvider.getStyle { addIconToStyle(icon, it) }
    }

    /**
     * Updates the bearing icon of the user position.
     *
     * @param bearing The bearing angle.
     */
    private fun applyBearing(bearing: Double) {
        mapProvider.getStyle { applyBearingToLayer(bearing, it) }
    }

    /**
     * Calculates and updates the size of accuracy circle on the map.
     *
     * @param center The center point of the accuracy circle.
     */
    private fun updateCircleSize(center: Point) {
        // Worked example: accuracy 10 at latitude 0 gives 10 / (1 * 0.019) ≈ 526.3. At latitude 60
        // cos is 0.5, so it gives ≈ 1052.6. The value grows without bound as the latitude nears
        // ±90.
        val cur = accuracy / (cos(Math.toRadians(center.latitude())) * 0.019)
        val centerFeature = Feature.fromGeometry(center).apply {
            addNumberProperty("circleSize", cur)
        }
        // The fill source holds one feature whose circleSize property carries the computed size.
        mapProvider.getStyle { updateCircleFillSource(centerFeature, it) }
    }

    /**
     * Apply the visibility property for the position marker.
     *
     * @param isVisible Flag for the display state of the position marker.
     */
    private fun applyVisibility(isVisible: Boolean) {
        mapProvider.getStyle { applyVisibilityToLayer(isVisible, it) }
    }

    /**
     * Apply the properties for the user position indication on the map.
     *
     * @param rule An object wrapping the properties which define the position indication on the
     * map.
     */
    private fun applyDisplayRule(rule: MPDisplayRule) {
        mapProvider.getStyle { applyDisplayRuleToLayer(rule, it) }
    }

    /**
     * Companion object for [PositionPresenter]
     */
    companion object {

        /**
         * Removes the current positioning indicator from a [Style] object.
         *
         * @param style The [Style] object.
         */
        fun clearPositioning(style: Style) = removePositioningSources(style)

        /**
         * Adds the current positioning indicator to a [Style] object.
         *
         * @param style The [Style] object.
         */
        internal fun restorePositioning(style: Style) = addPositioningSources(style)

        /**
         * Adds the positioning sources to a [Style] object when they are missing.
         *
         * @param style The [Style] object.
         */
        private fun addPositioningSources(style: Style) {
            // Each source is checked separately, so a style missing only one of them gets just
            // that one.
            if (!style.styleSourceExists(Sources.POSITIONING_CIRCLE_CENTER)) {
                BitmapScaler.addSource(
                    style,
                    GeoJsonSource.Builder(Sources.POSITIONING_CIRCLE_CENTER).build()
                )
            }
            if (!style.styleSourceExists(Sources.POSITIONING_CIRCLE_FILL)) {
                BitmapScaler.addSource(
                    style,
                    GeoJsonSource.Builder(Sources.POSITIONING_CIRCLE_FILL).build()
                )
            }
        }

        /**
         * Removes the positioning sources and the positioning icon from a [Style] object.
         *
         * @param style The [Style] object.
         */
        private fun removePositioningSources(style: Style) {
            // The sources and the icon image are removed, but the layers in this file are not
            // touched.
            style.removeStyleSource(Sources.POSITIONING_CIRCLE_CENTER)
            style.removeStyleSource(Sources.POSITIONING_CIRCLE_FILL)
            style.removeStyleImage(Sources.POSITIONING_ICON)
        }

        /**
         * Applies the desired opacity to the positioning layer.
         *
         * @param o The opacity to apply.
         * @param style The [Style] object.
         */
        private fun applyOpacityToLayer(o: Double, style: Style) {
            (LayerUtils.getLayer(style, "PositioningPoiLayer") as SymbolLayer?)?.let {
                // When the layer does not exist, nothing happens.
                it.setProperty(NamedProperty("icon-opacity", o))
            }
        }

        /**
         * Adds the given bitmap to style as [Sources.POSITIONING_ICON].
         *
         * @param icon The desired bitmap.
         * @param style The [Style] object.
         */
        private fun addIconToStyle(icon: Bitmap, style: Style) {
            style.addImage(Sources.POSITIONING_ICON,
                icon
            )
        }

        /**
         * Updates the position bearing icon's relative angle.
         *
         * @param bearing The angle to apply the user position bearing.
         * @param style The [Style] object.
         */
        private fun applyBearingToLayer(bearing: Double, style: Style) {
            (LayerUtils.getLayer(style, "PositioningPoiLayer") as SymbolLayer?)?.let {
                it.setProperty(NamedProperty("icon-rotate", bearing))
            }
        }

        /**
         * Updates the [GeoJsonSource] with [Sources.POSITIONING_CIRCLE_CENTER] as id
         * by a given point.
         *
         * @param center A [Point] representing the new center point.
         * @param style The [Style] object.
         */
        private fun updateCircleCenterSource(center: Point, style: Style) {
            val source = BitmapScaler.getSource(style, Sources.POSITIONING_CIRCLE_CENTER)
            val circleCenterSource = if (source is GeoJsonSource) {
                source
            } else {
                MapboxLogger.logW(
                    "StyleSourcePlugin",
                    "Given sourceId = CIRCLE_CENTER_SOURCE_ID is not requested type in getSourceAs."
                )
                null
            }
            // If the source is missing or not a GeoJsonSource, a warning is logged and the center
            // is left unchanged.
            circleCenterSource?.geometry(center, "")
        }

        /**
         * Updates the [GeoJsonSource] with [Sources.POSITIONING_CIRCLE_FILL] as id
         * by a given feature.
         *
         * @param centerFeature A [Feature] holding the center point and the circle size.
         * @param style The [Style] object.
         */
        private fun updateCircleFillSource(centerFeature: Feature, style: Style) {
            val source = BitmapScaler.getSource(style, Sources.POSITIONING_CIRCLE_FILL)
            val circleFillSource = if (source is GeoJsonSource) {
                source
            } else {
                MapboxLogger.logW(
                    "StyleSourcePlugin",
                    "Given sourceId = CIRCLE_FILL_SOURCE_ID is not requested type in getSourceAs."
                )
                null
            }
            circleFillSource?.let {
                // The whole source data is replaced by this one serialized feature.
                it.data(centerFeature.toJson())
            }
        }

        /**
         * Updates the visibility of the positioning layers.
         *
         * @param isVisible The new visibility state.
         * @param style The [Style] object.
         */
        private fun applyVisibilityToLayer(isVisible: Boolean, style: Style) {
            (LayerUtils.getLayer(style, "PositioningCircleLayer") as CircleLayer?)?.let {
                val value = if (isVisible) Visibility.VISIBLE else Visibility.NONE
                it.setProperty(NamedProperty("visibility", value))
            }
        }

        /**
         * Updates the positioning circle layer style with the given [MPDisplayRule].
         *
         * @param rule The display rule for the position indication on the map.
         * @param style The [Style] object.
         */
        private fun applyCircleStyleToLayer(rule: MPDisplayRule, style: Style) {
            (LayerUtils.getLayer(style, "PositioningCircleLayer") as CircleLayer?)?.apply {
                // Unlike applyDisplayRuleToLayer, null rule values keep the layer's current values
                // instead of applying defaults.
                if (rule.polygonFillColor != null) {
                    // The property is read again here. If that read is null, the whole function
                    // returns, so opacity is skipped too.
                    val color = rule.polygonFillColor ?: return
                    setProperty(NamedProperty("circle-color", color))
                }
                if (rule.polygonFillOpacity != null) {
                    rule.polygonFillOpacity?.toDouble()?.let { opacity ->
                        setProperty(NamedProperty("circle-opacity", opacity))
                    }
                }
            }
        }

        /**
         * Applies the given [MPDisplayRule] to the style.
         *
         * @param rule The display rule for the position indication on the map.
         * @param style The [Style] object.
         */
        private fun applyDisplayRuleToLayer(rule: MPDisplayRule, style: Style) {
            (LayerUtils.getLayer(style, "PositioningCircleLayer") as CircleLayer?)?.apply {
                // Defaults for null rule values: color #99A6FF, fill opacity 0.25, stroke color
                // #99A6FF, stroke width 2.0, stroke opacity 0.5.
                setProperty(NamedProperty("circle-color", rule.polygonFillColor ?: "#99A6FF"))
                setProperty(NamedProperty("circle-opacity", rule.polygonFillOpacity?.toDouble() ?: 0.25))
                setProperty(NamedProperty("circle-stroke-color", rule.polygonStrokeColor ?: "#99A6FF"))
                setProperty(NamedProperty("circle-stroke-width", rule.polygonStrokeWidth?.toDouble() ?: 2.0))
                setProperty(NamedProperty("circle-stroke-opacity", rule.polygonStrokeOpacity?.toDouble() ?: 0.5))
            }
        }
    }
}
