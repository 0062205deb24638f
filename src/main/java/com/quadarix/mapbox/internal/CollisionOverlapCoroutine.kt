/*
 * Applies the configured collision handling to the poiLayer and graphicLabelLayer symbol layers of
 * the current style, skipping either layer when the style lacks it, then shows or removes the
 * selected-location info window.
 */
package com.quadarix.mapbox.internal

import com.quadarix.core.MPMapRendererConfig
import kotlin.jvm.internal.Ref
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer

private fun MapRenderer.collisionOverlapCoroutine(
    mapRendererConfig: MPMapRendererConfig,
    shouldShowSelected: Ref.BooleanRef,
) {
    mProvider.apply {
        getStyle { style ->
            // Apply the configured collision handling to the POI and graphic label layers
            style.getLayer("poiLayer")?.let {
                applyOverlap(it as SymbolLayer, mapRendererConfig.collisionHandling)
            }
            style.getLayer("graphicLabelLayer")?.let {
                applyOverlap(it as SymbolLayer, mapRendererConfig.collisionHandling)
            }
        }
        // The info window is shown only when the flag is set and the selection's second value is
        // true; a null selection removes it.
        if (shouldShowSelected.element && selectedLocation?.second == true) {
            showSelectedInfoWindow()
        } else {
            mProvider.removeInfoWindow()
        }
    }
}
