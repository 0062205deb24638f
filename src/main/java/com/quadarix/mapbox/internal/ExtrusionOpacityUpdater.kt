package com.quadarix.mapbox.internal

import app.property.NamedProperty
import com.mapbox.maps.Style
import com.quadarix.core.MPMapRendererConfig
import styleutils.LayerUtils
import com.mapbox.maps.extension.style.layers.generated.FillExtrusionLayer

/**
 * A null layer lookup is skipped, and both opacities are widened to Double.
 */
internal object ExtrusionOpacityUpdater {

    /**
     * Updates the opacity of the wall and extrusion layers based on the current MPMapRendererConfig.
     */
    internal fun update(mapRenderer: MapRenderer, config: MPMapRendererConfig) {
        // Opacity is applied only once the callback receives a style.
        mapRenderer.mProvider.getStyle { style -> applyLayerOpacity(config, style) }
    }

    /**
     * Fetches the wall and extrusion layers from the current Map Style and
     * sets their opacity to the values defined in the current MPMapRendererConfig.
     */
    private fun applyLayerOpacity(config: MPMapRendererConfig, style: Style) {
        (LayerUtils.getLayer(style, "wallLayer") as FillExtrusionLayer?)?.setProperty(NamedProperty("fill-extrusion-opacity", config.wallOpacity.toDouble()))
        (LayerUtils.getLayer(style, "extrusionLayer") as FillExtrusionLayer?)?.setProperty(NamedProperty("fill-extrusion-opacity", config.extrusionOpacity.toDouble()))
    }

}
