/*
 * Builds the full stack of map layers on a style in a fixed order, then adds the 3D lights. An
 * anchoring layer keyed by the provider uuid goes first, and each later build call receives the id
 * of the layer built before it as its position reference, so moving a call means changing those id
 * strings as well.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.Style
import com.quadarix.mapbox.MPLight
import zs.h_2

/**
 * Adds the layers to the style in order, each one positioned relative to the layer added before it.
 */
internal class StyleLayerSetup(private val mapRenderer: MapRenderer) : (Style) -> Unit {
    override fun invoke(style: Style) {
        mapRenderer.run{
        //Add anchoring layer
        safeAddLayer(style, h_2(MapProvider.uuid.toString(), "notImportant"))

        // The clip layer gets no reference id; every later call names the layer added just before
        // it.
        buildClipLayer(style, null)

        addAreaFillLayer(style, "clipLayer")

        buildAreaLineLayer(style, "areaFillLayer")

        buildFloorplanFillLayer(style, "areaLineLayer")

        buildFloorplanLineLayer(style, "floorplanFillLayer")

        buildModel2DLayer(style, "floorplanLineLayer")

        buildFlatLabelLayer(style, "model2DLayer")

        buildStaticRouteLayer(style, "flatLabelLayer")

        addAnimatedRouteLineLayer(style, "staticRouteLayer")

        buildModel3DLayer(style, "animatedRouteLayer")

        buildWallLayer(style, "model3DLayer")

        buildExtrusionLayer(style, "wallLayer")

        buildElevatedModel2DLayer(style, "extrusionLayer")

        buildPoiLayer(style, "elevatedModel2DLayer")

        buildGraphicLabelLayer(style, "poiLayer")

        buildPoiNoCollisionLayer(style, "graphicLabelLayer")

        buildGraphicLabelNoCollisionLayer(style, "poiNoCollisionLayer")

        buildRouteMarkerLayer(style, "graphicLabelNoCollisionLayer")

        buildPositioningCircleLayer(style, "routeMarkerLayer")

        buildPositioningPoiLayer(style, "PositioningCircleLayer")

        // Lights come after all layers, using the standard MPLight preset.
        create3DLights(style, MPLight.standard)
        }
    }
}
