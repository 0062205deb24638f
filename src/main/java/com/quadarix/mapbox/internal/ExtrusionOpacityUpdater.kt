package com.quadarix.mapbox.internal

import app.property.a_2
import com.mapbox.maps.Style
import com.quadarix.core.MPMapRendererConfig
import pb.b_2
import zs.d_2

/**
 * A null layer lookup is skipped, and both opacities are widened to Double.
 */
internal object ExtrusionOpacityUpdater {

    /**
     * Updates the opacity of the wall and extrusion layers based on the current MPMapRendererConfig.
     */
    internal fun update(mapRenderer: MapRenderer, config: MPMapRendererConfig) {
        // Opacity is applied only once the callback receives a style.
        mapRenderer.mapProvider.getStyle { style -> applyLayerOpacity(config, style) }
    }

    /**
     * Fetches the wall and extrusion layers from the current Map Style and
     * sets their opacity to the values defined in the current MPMapRendererConfig.
     */
    private fun applyLayerOpacity(config: MPMapRendererConfig, style: Style) {
        (b_2.c(style, "wallLayer") as d_2?)?.g(a_2("fill-extrusion-opacity", config.wallOpacity.toDouble()))
        (b_2.c(style, "extrusionLayer") as d_2?)?.g(a_2("fill-extrusion-opacity", config.extrusionOpacity.toDouble()))
    }

}
