/*
 * Keeps a Mapbox style in step with a list of view makers. The constructor adds a fixed set of
 * persistent layers, each bound to a named GeoJSON source, and subscribes to two map events. After
 * that, renderViewModels turns every view maker into GeoJSON features for four sources:
 * wallSource, extrusionSource, floorplanSource and MIGeoJsonSource. The first three are
 * re-uploaded only when their combined cache key changes, and MIGeoJsonSource is updated by
 * diffing against the last collection sent. Style images and 3D models are added and removed to
 * match what the current view makers reference. iconIds is shared between render calls and the
 * map's unused-image callback, guarded by iconLock, and all style mutations run on mainDispatcher.
 */
package com.quadarix.mapbox.internal

import android.content.res.Resources
import android.graphics.Bitmap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mapbox.bindgen.DataRef
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.Image
import com.mapbox.maps.ImageContent
import com.mapbox.maps.ImageStretches
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapboxExperimental
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.all
import com.mapbox.maps.extension.style.expressions.dsl.generated.eq
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.image
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.expressions.dsl.generated.switchCase
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.addPersistentLayer
import com.mapbox.maps.extension.style.layers.generated.CircleLayer
import com.mapbox.maps.extension.style.layers.generated.ClipLayer
import com.mapbox.maps.extension.style.layers.generated.FillExtrusionLayer
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.ModelLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.extension.style.layers.properties.generated.CirclePitchAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.CirclePitchScale
import com.mapbox.maps.extension.style.layers.properties.generated.IconPitchAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.IconTextFit
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.ModelType
import com.mapbox.maps.extension.style.layers.properties.generated.SymbolPlacement
import com.mapbox.maps.extension.style.layers.properties.generated.SymbolZOrder
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextJustify
import com.mapbox.maps.extension.style.layers.properties.generated.TextPitchAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.TextRotationAlignment
import com.mapbox.maps.extension.style.light.generated.ambientLight
import com.mapbox.maps.extension.style.light.generated.directionalLight
import com.mapbox.maps.extension.style.light.setLight
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs
import com.quadarix.core.MPCollisionHandling
import com.quadarix.core.MPDebugLog
import com.quadarix.core.MPFeatureType
import com.quadarix.core.MPMapRendererConfig
import com.quadarix.core.MPMultiPolygonGeometry
import com.quadarix.core.MPPolygonGeometry
import com.quadarix.core.MPReadyListener
import com.quadarix.core.MPViewMaker
import com.quadarix.core.QuadaRix
import com.quadarix.mapbox.MPLight
import com.quadarix.mapbox.attributes.GeneralAttributes
import com.quadarix.mapbox.converters.toPoint
import java.nio.ByteBuffer
import java.util.HashSet
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.sin
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * mProvider supplies the style, the selected location, the hidden feature types and the info
 * window. Every style access goes through its getStyle. When that returns null, the step using it
 * does nothing rather than failing.
 */
@OptIn(MapboxExperimental::class)
class MapRenderer(
    map: MapboxMap,
    internal val mProvider: MapProvider,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) {
    /**
     * Last full list of features sent to MIGeoJsonSource. It is null until the first render, which
     * then uploads the whole collection instead of a diff. showSelectedInfoWindow also searches it
     * for the selected location's feature.
     */
    internal var mCurrentFeatureCollection: FeatureCollection? = null

    private var mapRendererConfig: MPMapRendererConfig? = null

    /**
     * Combined cache keys of the last upload to wallSource, extrusionSource and floorplanSource.
     * Null means nothing has been sent yet, so the first render uploads each source whatever the
     * computed value is.
     */
    private var lastWallHash: Int? = null
    private var lastExtrusionHash: Int? = null
    private var lastFloorPlanHash: Int? = null

    /**
     * Ids of style images this renderer has added or is about to add. Both renderViewModels and
     * the unused-image callback coroutine change this set, so every access in updateIcons and in
     * that callback goes through iconLock.
     */
    internal var iconIds = HashSet<String>()
    internal val iconLock = Any()
    /**
     * Ids of 3D models registered with the style. In the shown code, only updateModels changes
     * this set, inside its main-dispatcher block.
     */
    internal var model3DIds = HashSet<String>()

    init {
        // Layers are added in this order with no explicit position, so the call order fixes how
        // they stack relative to each other within their slots. Because safeAddLayer skips ids
        // that already exist, running this block again adds nothing twice.
        invokeBlockOnStyle(mProvider) { style ->
            style.addFloorplanFillLayer(null)
            style.addFloorplanLineLayer(null)
            style.addAreaFillLayer(null)
            style.addAreaLineLayer(null)
            style.addWallLayer(null)
            style.addExtrusionLayer(null)
            style.addModel3DLayer(null)
            style.addClipLayer(null)
            style.addStaticRouteLineLayer(null)
            style.addAnimatedRouteLineLayer(null)
            style.addModel2DLayer(null)
            style.addElevatedModel2DLayer(null)
            style.addFlatLabelLayer(null)
            style.addPoiLayer(null)
            style.addPoiNoCollisionLayer(null)
            style.addGraphicLabelLayer(null)
            style.addGraphicLabelNoCollisionLayer(null)
            style.addRouteMarkerLayer(null)
            style.addPositioningCircleLayer(null)
            style.addPositioningPoiLayer(null)
        }

        // Subscribe to when MapboxMap has loaded source data
        map.subscribeSourceDataLoaded { data ->
            if (data.dataId == "MIGeoJsonSource" && data.loaded == true) {
                // The dataId matches the id that setData and the add/remove feature calls pass for
                // the main source. So the info window is re-shown once the source has actually
                // applied new data, not merely when the data was handed over.
                showSelectedInfoWindow()
            }
        }

        // Fires when the map reports that a style image is no longer needed. Removing the id from
        // iconIds as well means the next updateIcons treats it as new and adds it again if a view
        // maker still refers to it.
        map.subscribeStyleImageRemoveUnused { unused ->
            CoroutineScope(mainDispatcher).launch {
                mProvider.getStyle()?.removeStyleImage(unused.imageId)
                synchronized(iconLock) {
                    iconIds.remove(unused.imageId)
                }
            }
        }
    }

    /**
     * Appends the layer only when no layer with its id is in the style, so repeated init runs
     * cannot add duplicates. The Mapbox SDK keeps persistent layers across style reloads.
     */
    private fun Style.safeAddLayer(layer: Layer) {
        if (!styleLayerExists(layer.layerId)) {
            addPersistentLayer(layer, null)
        }
    }

    /**
     * Same guard as the other overload, but the new layer is placed above the named layer when one
     * is given. Every shown call passes null, which appends the layer.
     */
    private fun Style.safeAddLayer(layer: Layer, above: String?) {
        if (!styleLayerExists(layer.layerId)) {
            if (above != null) {
                addPersistentLayer(layer, LayerPosition(above, null, null))
            } else {
                addPersistentLayer(layer, null)
            }
        }
    }

    /**
     * Runs the block with whatever style the provider passes to its callback. When that callback
     * fires is decided by MapProvider.
     */
    private fun invokeBlockOnStyle(mapProvider: MapProvider, block: (style: Style) -> Unit) {
        mapProvider.getStyle {
            block(it)
        }
    }

    /**
     * Animated route line: 5 px wide with round joins and caps. It is added after the 8 px static
     * route layer, so it stacks above it.
     */
    private fun Style.addAnimatedRouteLineLayer(above: String?): LineLayer {
        val layer = LineLayer("animatedRouteLayer", "ROUTE_ANIMATED_POLYLINE_GEOJSON_SOURCE")
        layer.lineWidth(5.0)
        layer.lineJoin(LineJoin.ROUND)
        layer.lineCap(LineCap.ROUND)
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Fills every main-source feature with ISPOLYGON set to true, which only areaPolygonFeature
     * writes. Colour, opacity and draw order come from the feature's fillColor, fillOpacity and
     * sortKey properties.
     */
    private fun Style.addAreaFillLayer(above: String?): FillLayer {
        val layer = FillLayer("areaFillLayer", "MIGeoJsonSource")
        layer.filter(all { eq { get(GeneralAttributes.ISPOLYGON.attribute); literal(true) } })
        layer.fillColor(get { literal("fillColor") })
        layer.fillOpacity(get { literal("fillOpacity") })
        layer.slot("middle")
        layer.fillSortKey(get { literal("sortKey") })
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Outlines the same ISPOLYGON features. strokeWidth arrives already divided by screen density
     * in areaPolygonFeature.
     */
    private fun Style.addAreaLineLayer(above: String?): LineLayer {
        val layer = LineLayer("areaLineLayer", "MIGeoJsonSource")
        layer.filter(all { eq { get(GeneralAttributes.ISPOLYGON.attribute); literal(true) } })
        layer.lineColor(get { literal("strokeColor") })
        layer.lineWidth(get { literal("strokeWidth") })
        layer.lineOpacity(get { literal("strokeOpacity") })
        layer.lineSortKey(get { literal("sortKey") })
        layer.lineJoin(LineJoin.ROUND)
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Features whose ISCLIPLAYER flag is true hide basemap-scope model layers inside their
     * outline. areaPolygonFeature copies isClipMapModels into that flag.
     */
    private fun Style.addClipLayer(above: String?): ClipLayer {
        val layer = ClipLayer("clipLayer", "MIGeoJsonSource")
        layer.filter(all { eq { get(GeneralAttributes.ISCLIPLAYER.attribute); literal(true) } })
        layer.slot("top")
        layer.clipLayerTypes(listOf("model"))
        layer.clipLayerScope(listOf("basemap"))
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Elevated twin of model2DLayer: same icon settings, but only for features with
     * elevated2DModel true, and with symbol z-elevation on. Icon size grows exponentially with
     * base 2, from 0 at zoom 0 to model2DScale at zoom 22. So at zoom 21 the size is about half of
     * model2DScale, and at zoom 20 about a quarter.
     */
    private fun Style.addElevatedModel2DLayer(above: String?): SymbolLayer {
        val layer = SymbolLayer("elevatedModel2DLayer", "MIGeoJsonSource")
        layer.filter(all {
            eq { get("is2DModel"); literal(true) }
            eq { get("elevated2DModel"); literal(true) }
        })
        layer.symbolZElevate(true)
        layer.iconImage(image { get("model2DImageId") })
        layer.iconOptional(false)
        layer.iconIgnorePlacement(true)
        layer.symbolSortKey(get { literal("sortKey") })
        layer.iconAllowOverlap(true)
        layer.iconRotate(get { literal("model2DBearing") })
        layer.iconRotationAlignment(IconRotationAlignment.MAP)
        layer.iconSize(interpolate {
            exponential { literal(2.0) }
            zoom()
            stop { literal(0.0); literal(0.0) }
            stop { literal(22.0); get("model2DScale") }
        })
        layer.iconOpacity(1.0)
        layer.iconPitchAlignment(IconPitchAlignment.MAP)
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Extrudes extrusionSource features whose type property is extrusion, using their height and
     * color. extrusionFeature writes that type on every feature it builds.
     */
    private fun Style.addExtrusionLayer(above: String?): FillExtrusionLayer {
        val layer = FillExtrusionLayer("extrusionLayer", "extrusionSource")
        layer.filter(Expression.eq(Expression.get("type"), Expression.literal("extrusion")))
        layer.fillExtrusionColor(get { literal("color") })
        layer.fillExtrusionHeight(get { literal("height") })
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Flat labels lie in the map plane and turn with it by labelBearing; they always allow
     * overlap. The switchCase maps a labelMaxWidth of 0 to 9999 ems, so such a label effectively
     * does not wrap, while a labelMaxWidth of 12 stays 12. Text size follows the same base-2 zoom
     * curve as the 2D model icons, reaching labelSize at zoom 22.
     */
    private fun Style.addFlatLabelLayer(above: String?): SymbolLayer {
        val layer = SymbolLayer("flatLabelLayer", "MIGeoJsonSource")
        layer.filter(eq { get("labelType"); literal("flat") })
        layer.textAllowOverlap(true)
        layer.textFont(listOf("Open Sans Bold", "Arial Unicode MS Regular"))
        layer.textKeepUpright(false)
        layer.textField(get { literal("formattedLabel") })
        layer.textMaxWidth(switchCase {
            eq { get("labelMaxWidth"); literal(0) }
            literal(9999.0)
            get("labelMaxWidth")
        })
        layer.textAnchor(TextAnchor.CENTER)
        layer.textJustify(TextJustify.CENTER)
        layer.textHaloBlur(get { literal("labelHaloBlur") })
        layer.textHaloWidth(get { literal("labelHaloWidth") })
        layer.textHaloColor(get { literal("labelHaloColor") })
        layer.textColor(get { literal("labelColor") })
        layer.textOpacity(get { literal("labelOpacity") })
        layer.symbolSortKey(get { literal("sortKey") })
        layer.textSize(interpolate {
            exponential { literal(2.0) }
            zoom()
            stop { literal(0.0); literal(0.0) }
            stop { literal(22.0); get("labelSize") }
        })
        layer.textPitchAlignment(TextPitchAlignment.MAP)
        layer.textRotationAlignment(TextRotationAlignment.MAP)
        layer.symbolPlacement(SymbolPlacement.POINT)
        layer.textRotate(get { literal("labelBearing") })
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * No filter is needed here: in the shown code, floorplanSource only receives features built by
     * floorPlanFeature, so everything in it is drawn.
     */
    private fun Style.addFloorplanFillLayer(above: String?): FillLayer {
        val layer = FillLayer("floorplanFillLayer", "floorplanSource")
        layer.fillColor(get { literal("fillColor") })
        layer.fillOpacity(get { literal("fillOpacity") })
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Outlines of the same floor-plan features, ordered by sortKey.
     */
    private fun Style.addFloorplanLineLayer(above: String?): LineLayer {
        val layer = LineLayer("floorplanLineLayer", "floorplanSource")
        layer.lineColor(get { literal("strokeColor") })
        layer.lineWidth(get { literal("strokeWidth") })
        layer.lineOpacity(get { literal("strokeOpacity") })
        layer.lineSortKey(get { literal("sortKey") })
        layer.lineJoin(LineJoin.ROUND)
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Graphic labels with hasCollision true. The text sits on an image that is stretched to fit it
     * (IconTextFit.BOTH), using the stretch and content areas passed to addImage. applyOverlap
     * later sets this layer's collision flags from the renderer config.
     */
    private fun Style.addGraphicLabelLayer(above: String?): SymbolLayer {
        val layer = SymbolLayer("graphicLabelLayer", "MIGeoJsonSource")
        layer.filter(all {
            eq { get("labelType"); literal("graphic") }
            eq { get("hasCollision"); literal(true) }
        })
        layer.iconImage(image { get("labelGraphicId") })
        layer.textField(get { literal("formattedLabel") })
        layer.textSize(get { literal("labelSize") })
        layer.textMaxWidth(switchCase {
            eq { get("labelMaxWidth"); literal(0) }
            literal(9999.0)
            get("labelMaxWidth")
        })
        layer.textHaloBlur(get { literal("labelHaloBlur") })
        layer.textHaloWidth(get { literal("labelHaloWidth") })
        layer.textHaloColor(get { literal("labelHaloColor") })
        layer.textColor(get { literal("labelColor") })
        layer.textOpacity(get { literal("labelOpacity") })
        layer.textAnchor(TextAnchor.CENTER)
        layer.textFont(listOf("Open Sans Bold", "Arial Unicode MS Regular"))
        layer.textKeepUpright(false)
        layer.symbolPlacement(SymbolPlacement.POINT)
        layer.iconTextFit(IconTextFit.BOTH)
        layer.symbolZOrder(SymbolZOrder.SOURCE)
        layer.symbolSortKey(get { literal("sortKey") })
        layer.slot("top")
        layer.symbolZElevate(true)
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Counterpart for hasCollision false. Overlap is allowed here and applyOverlap never touches
     * this layer, so these labels stay placed whatever collision handling the config asks for.
     */
    private fun Style.addGraphicLabelNoCollisionLayer(above: String?): SymbolLayer {
        val layer = SymbolLayer("graphicLabelNoCollisionLayer", "MIGeoJsonSource")
        layer.filter(all {
            eq { get("labelType"); literal("graphic") }
            eq { get("hasCollision"); literal(false) }
        })
        layer.iconImage(image { get("labelGraphicId") })
        layer.textField(get { literal("formattedLabel") })
        layer.textSize(get { literal("labelSize") })
        layer.textMaxWidth(switchCase {
            eq { get("labelMaxWidth"); literal(0) }
            literal(9999.0)
            get("labelMaxWidth")
        })
        layer.textHaloBlur(get { literal("labelHaloBlur") })
        layer.textHaloWidth(get { literal("labelHaloWidth") })
        layer.textHaloColor(get { literal("labelHaloColor") })
        layer.textColor(get { literal("labelColor") })
        layer.textOpacity(get { literal("labelOpacity") })
        layer.textAnchor(TextAnchor.CENTER)
        layer.textFont(listOf("Open Sans Bold", "Arial Unicode MS Regular"))
        layer.textKeepUpright(false)
        layer.symbolPlacement(SymbolPlacement.POINT)
        layer.iconTextFit(IconTextFit.BOTH)
        layer.iconAllowOverlap(true)
        layer.textAllowOverlap(true)
        layer.iconOptional(false)
        layer.textOptional(false)
        layer.iconIgnorePlacement(false)
        layer.textIgnorePlacement(false)
        layer.textIgnorePlacement(false)
        layer.symbolZOrder(SymbolZOrder.SOURCE)
        layer.symbolSortKey(get { literal("sortKey") })
        layer.slot("top")
        layer.symbolZElevate(true)
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * 2D model images drawn flat in the map plane and rotated by model2DBearing. It takes only
     * features with is2DModel true and elevated2DModel false, exactly the features the elevated
     * layer excludes.
     */
    private fun Style.addModel2DLayer(above: String?): SymbolLayer {
        val layer = SymbolLayer("model2DLayer", "MIGeoJsonSource")
        layer.filter(all {
            eq { get("is2DModel"); literal(true) }
            eq { get("elevated2DModel"); literal(false) }
        })
        layer.symbolZElevate(false)
        layer.iconImage(image { get("model2DImageId") })
        layer.iconOptional(false)
        layer.iconIgnorePlacement(true)
        layer.symbolSortKey(get { literal("sortKey") })
        layer.iconAllowOverlap(true)
        layer.iconRotate(get { literal("model2DBearing") })
        layer.iconRotationAlignment(IconRotationAlignment.MAP)
        layer.iconSize(interpolate {
            exponential { literal(2.0) }
            zoom()
            stop { literal(0.0); literal(0.0) }
            stop { literal(22.0); get("model2DScale") }
        })
        layer.iconOpacity(1.0)
        layer.iconPitchAlignment(IconPitchAlignment.MAP)
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Places the model named by model3DId at each IS3DFEATURE point. That id must already be
     * registered with the style; renderViewModels calls updateModels before it sends the features.
     */
    private fun Style.addModel3DLayer(above: String?): ModelLayer {
        val layer = ModelLayer("model3DLayer", "MIGeoJsonSource")
        layer.filter(eq { get(GeneralAttributes.IS3DFEATURE.attribute); literal(true) })
        layer.modelId(get { literal("model3DId") })
        layer.modelRotation(get { literal("model3DRotation") })
        layer.modelScale(get { literal("model3DScale") })
        layer.modelType(ModelType.COMMON_3D)
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Markers that take part in collision. The icon comes from iconId. The text comes from
     * formattedLabel, except for graphic labels, where it is empty because the graphic label
     * layers already draw that text. applyOverlap rewrites this layer's collision flags on every
     * render.
     */
    private fun Style.addPoiLayer(above: String?): SymbolLayer {
        val layer = SymbolLayer("poiLayer", "MIGeoJsonSource")
        layer.filter(all {
            eq { get(GeneralAttributes.ISFEATURE.attribute); literal(true) }
            eq { get("hasCollision"); literal(true) }
        })
        layer.iconImage(image { get("iconId") })
        layer.iconOpacity(get { literal("iconOpacity") })
        layer.iconAnchor(get { literal("iconPlacement") })
        layer.textField(switchCase {
            eq { get("labelType"); literal("graphic") }
            literal("")
            get("formattedLabel")
        })
        layer.textSize(get { literal("labelSize") })
        layer.textFont(listOf("Open Sans Bold", "Arial Unicode MS Regular"))
        layer.textKeepUpright(false)
        layer.textHaloBlur(get { literal("labelHaloBlur") })
        layer.textHaloWidth(get { literal("labelHaloWidth") })
        layer.textHaloColor(get { literal("labelHaloColor") })
        layer.textColor(get { literal("labelColor") })
        layer.textOpacity(get { literal("labelOpacity") })
        layer.symbolSortKey(get { literal("sortKey") })
        layer.textMaxWidth(switchCase {
            eq { get("labelMaxWidth"); literal(0) }
            literal(9999.0)
            get("labelMaxWidth")
        })
        layer.textAnchor(get { literal("labelAnchor") })
        layer.textOffset(get { literal("labelOffSet") })
        layer.slot("middle")
        layer.symbolZElevate(true)
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Marker layer for hasCollision false. Overlap is allowed, and icon and text are both
     * required, so neither is dropped on its own.
     */
    private fun Style.addPoiNoCollisionLayer(above: String?): SymbolLayer {
        val layer = SymbolLayer("poiNoCollisionLayer", "MIGeoJsonSource")
        layer.filter(all {
            eq { get(GeneralAttributes.ISFEATURE.attribute); literal(true) }
            eq { get("hasCollision"); literal(false) }
        })
        layer.iconImage(image { get("iconId") })
        layer.iconOpacity(get { literal("iconOpacity") })
        layer.iconAnchor(get { literal("iconPlacement") })
        layer.textField(switchCase {
            eq { get("labelType"); literal("graphic") }
            literal("")
            get("formattedLabel")
        })
        layer.textSize(get { literal("labelSize") })
        layer.textFont(listOf("Open Sans Bold", "Arial Unicode MS Regular"))
        layer.textKeepUpright(false)
        layer.textHaloBlur(get { literal("labelHaloBlur") })
        layer.textHaloWidth(get { literal("labelHaloWidth") })
        layer.textHaloColor(get { literal("labelHaloColor") })
        layer.textColor(get { literal("labelColor") })
        layer.textOpacity(get { literal("labelOpacity") })
        layer.symbolSortKey(get { literal("sortKey") })
        layer.textMaxWidth(switchCase {
            eq { get("labelMaxWidth"); literal(0) }
            literal(9999.0)
            get("labelMaxWidth")
        })
        layer.textAnchor(get { literal("labelAnchor") })
        layer.textOffset(get { literal("labelOffSet") })
        layer.iconAllowOverlap(true)
        layer.textAllowOverlap(true)
        layer.iconOptional(false)
        layer.textOptional(false)
        layer.slot("middle")
        layer.symbolZElevate(true)
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * The radius follows a base-2 zoom curve, from 0 at zoom 0 to the feature's circleRadius at
     * zoom 22, and the circle is pitched and scaled with the map. Full emissive strength keeps 3D
     * lighting from darkening it.
     */
    private fun Style.addPositioningCircleLayer(above: String?): CircleLayer {
        val layer = CircleLayer("PositioningCircleLayer", "CIRCLE_FILL_SOURCE_ID")
        layer.circleRadius(interpolate {
            exponential { literal(2.0) }
            zoom()
            stop { literal(0.0); literal(0.0) }
            stop { literal(22.0); get("circleRadius") }
        })
        layer.circlePitchAlignment(CirclePitchAlignment.MAP)
        layer.circlePitchScale(CirclePitchScale.MAP)
        layer.circleEmissiveStrength(1.0)
        layer.slot("top")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Draws the image registered under CIRCLE_CENTER_ICON_ID at each point of the centre source,
     * rotated with the map.
     */
    private fun Style.addPositioningPoiLayer(above: String?): SymbolLayer {
        val layer = SymbolLayer("PositioningPoiLayer", "CIRCLE_CENTER_SOURCE_ID")
        layer.iconRotationAlignment(IconRotationAlignment.MAP)
        layer.iconImage("CIRCLE_CENTER_ICON_ID")
        layer.slot("top")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Route markers take their icon and placement from the feature but use fixed label styling: 16
     * px dark text with a 2 px white halo. The text's top edge is anchored at the point
     * (TextAnchor.TOP), and the max width is large enough that labels do not wrap.
     */
    private fun Style.addRouteMarkerLayer(above: String?): SymbolLayer {
        val layer = SymbolLayer("routeMarkerLayer", "MIRouteMarkerSource")
        layer.iconImage(image { get("iconId") })
        layer.iconOptional(false)
        layer.iconAnchor(get { literal("iconPlacement") })
        layer.iconAllowOverlap(true)
        layer.textAnchor(TextAnchor.TOP)
        layer.textField(get { literal("formattedLabel") })
        layer.textJustify(TextJustify.CENTER)
        layer.textMaxWidth(9.999999999E9)
        layer.textFont(listOf("Open Sans Bold", "Arial Unicode MS Regular"))
        layer.textKeepUpright(false)
        layer.textSize(16.0)
        layer.textColor("#1F2937")
        layer.textHaloColor("#FFFFFF")
        layer.textHaloWidth(2.0)
        layer.textHaloBlur(0.0)
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Static route line, 8 px wide. It is added before the 5 px animated line, so the animated
     * line draws above it.
     */
    private fun Style.addStaticRouteLineLayer(above: String?): LineLayer {
        val layer = LineLayer("staticRouteLayer", "ROUTE_STATIC_POLYLINE_GEOJSON_SOURCE")
        layer.lineWidth(8.0)
        layer.lineJoin(LineJoin.ROUND)
        layer.lineCap(LineCap.ROUND)
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Walls are built like the extrusion layer, but read from wallSource and filtered to features
     * whose type is wall.
     */
    private fun Style.addWallLayer(above: String?): FillExtrusionLayer {
        val layer = FillExtrusionLayer("wallLayer", "wallSource")
        layer.filter(Expression.eq(Expression.get("type"), Expression.literal("wall")))
        layer.fillExtrusionColor(get { literal("color") })
        layer.fillExtrusionHeight(get { literal("height") })
        layer.slot("middle")
        safeAddLayer(layer, above)
        return layer
    }

    /**
     * Steps run in a fixed order. Sources and collision flags are updated first. Then images and
     * models are registered. Only then are features pushed to MIGeoJsonSource, so the ids those
     * features name have already been handled. readyListener is called once, at the very end.
     */
    suspend fun renderViewModels(
        viewMakers: List<MPViewMaker?>,
        config: MPMapRendererConfig,
        readyListener: MPReadyListener?
    ) {
        // Replaces a source's whole content on the main dispatcher. The source id is also passed
        // as the data id, which the source-data-loaded event in init checks. Nothing happens when
        // the style or the source is missing.
        suspend fun setData(sourceId: String, featureCollection: FeatureCollection) {
            withContext(mainDispatcher) {
                mProvider.getStyle()?.getSourceAs<GeoJsonSource>(sourceId)?.featureCollection(featureCollection, sourceId)
            }
        }

        mapRendererConfig = config
        // Set below when the selected location's view maker is part of this render and reports
        // itself selected.
        var isSelectedLocationRendered = false

        // Each source is only updated when the combined hash of its view models has changed
        val wallHash = viewMakers.mapNotNullAsync { wallCacheKey(it) }
            .fold(0) { hash, key -> hash xor key.hashCode() }
        // Keys are combined with xor, so the result does not depend on view maker order. Rendering
        // the same view makers in a different order gives the same hash and skips the upload.
        if (lastWallHash == null || wallHash != lastWallHash) {
            setData("wallSource", FeatureCollection.fromFeatures(viewMakers.mapNotNullAsync { wallFeature(it) }))
            lastWallHash = wallHash
        }

        // Extrusions use the same scheme. A view maker without extrusion geometry contributes
        // neither a key nor a feature.
        val extrusionHash = viewMakers.mapNotNullAsync { calculateExtrusionViewModelHash(it) }
            .fold(0) { hash, key -> hash xor key.hashCode() }
        if (lastExtrusionHash == null || extrusionHash != lastExtrusionHash) {
            setData("extrusionSource", FeatureCollection.fromFeatures(viewMakers.mapNotNullAsync { extrusionFeature(it) }))
            lastExtrusionHash = extrusionHash
        }

        // Floor plans likewise. Only floorPlan-type view makers with polygon or multipolygon
        // geometry count.
        val floorPlanHash = viewMakers.mapNotNullAsync { floorPlanCacheKey(it) }
            .fold(0) { hash, key -> hash xor key.hashCode() }
        if (lastFloorPlanHash == null || floorPlanHash != lastFloorPlanHash) {
            setData("floorplanSource", FeatureCollection.fromFeatures(viewMakers.mapNotNullAsync { floorPlanFeature(it) }))
            lastFloorPlanHash = floorPlanHash
        }

        // Collision handling is reapplied on every render to the two collision-enabled layers. So
        // a config change takes effect even when no feature changed.
        withContext(mainDispatcher) {
            mProvider.getStyle()?.let { style ->
                style.getLayerAs<SymbolLayer>("poiLayer")?.let { applyOverlap(it, config.collisionHandling) }
                style.getLayerAs<SymbolLayer>("graphicLabelLayer")?.let { applyOverlap(it, config.collisionHandling) }
            }
        }

        // Images and models are added before the features that name them reach the source.
        updateIcons(viewMakers)
        updateModels(viewMakers)

        // Checks only the first view maker whose id equals the selected id. The flag is set only
        // if that view maker reports itself selected.
        for (viewMaker in viewMakers) {
            if (viewMaker?.id != mProvider.selectedLocation?.first) {
                continue
            }
            if (viewMaker != null && viewMaker.isSelected()) {
                isSelectedLocationRendered = true
            }
            break
        }

        // Marker features come first, followed by each view maker's 2D model and area features.
        // Because of this order, showSelectedInfoWindow's find reaches the marker, the only
        // feature kind carrying iconId, before the others.
        val features = ArrayList<Feature>()
        features.addAll(viewMakers.mapNotNullAsync { markerFeatureOrNull(it) })
        val modelFeatures = ArrayList<Feature>()
        for (viewMaker in viewMakers) {
            modelFeatures.addAll(buildModelFeatures(viewMaker))
        }
        features.addAll(modelFeatures)

        // Features are compared by equality, so a feature whose properties changed counts as both
        // removed and added. Its id goes into removedFeatureIds and its new version into
        // addedFeatures. Ids stay distinct within the source because area and 2D model features
        // carry the suffixes area and 2d.
        val removedFeatureIds = mCurrentFeatureCollection?.features()?.let { currentFeatures ->
            currentFeatures.minus(features.toSet()).mapNotNullAsync { it.id() }
        }
        val currentFeatureSet = mCurrentFeatureCollection?.features()?.toSet() ?: emptySet()
        val addedFeatures = features.minus(currentFeatureSet.toSet())

        // The first render sends the whole collection; later renders send only the difference.
        if (mCurrentFeatureCollection == null) {
            setData("MIGeoJsonSource", FeatureCollection.fromFeatures(features))
        } else {
            withContext(mainDispatcher) {
                mProvider.getStyle()?.let { style ->
                    if (removedFeatureIds != null) {
                        // Removal runs before the add. A changed feature that is removed and
                        // re-added under the same id therefore ends up in its new form.
                        style.removeGeoJSONSourceFeatures("MIGeoJsonSource", "MIGeoJsonSource", removedFeatureIds)
                    }
                    style.addGeoJSONSourceFeatures("MIGeoJsonSource", "MIGeoJsonSource", addedFeatures)
                }
            }
        }
        // The next render diffs against this list.
        mCurrentFeatureCollection = FeatureCollection.fromFeatures(features)

        // The info window is shown right away when the selected location is part of this render.
        // The source-data-loaded event shows it again once the source has applied the data.
        withContext(mainDispatcher) {
            if (isSelectedLocationRendered) {
                showSelectedInfoWindow()
            }
        }
        readyListener?.onResult()
    }

    /**
     * Returns null for a missing view maker or any wall geometry that is not a polygon or
     * multipolygon. Otherwise it builds a feature with the view maker's id, its height and color,
     * and type wall, which wallLayer filters on.
     */
    private fun wallFeature(viewModel: MPViewMaker?): Feature? {
        val geometry = viewModel?.getWallGeometry()
        if (geometry !is MPPolygonGeometry && geometry !is MPMultiPolygonGeometry) {
            return null
        }
        val geo = when (geometry) {
            is MPPolygonGeometry -> geometry.toPolygon()
            is MPMultiPolygonGeometry -> geometry.toMultiPolygon()
            else -> null
        }
        val props = JsonObject()
        props.addProperty(GeneralAttributes.LOCATIONID.attribute, viewModel.id)
        props.addProperty(GeneralAttributes.SELECTABLE.attribute, viewModel.isSelectable())
        props.addProperty("clickable", viewModel.isWallClickable())
        props.addProperty("height", viewModel.getWallHeight())
        props.addProperty("color", viewModel.getWallColor())
        props.addProperty("type", "wall")
        return Feature.fromGeometry(geo, props, viewModel.id)
    }

    /**
     * Same shape as wallFeature, built from the extrusion getters and tagged with type extrusion
     * for extrusionLayer.
     */
    private fun extrusionFeature(viewModel: MPViewMaker?): Feature? {
        val geometry = viewModel?.getExtrusionGeometry()
        if (geometry !is MPPolygonGeometry && geometry !is MPMultiPolygonGeometry) {
            return null
        }
        val geo = when (geometry) {
            is MPPolygonGeometry -> geometry.toPolygon()
            is MPMultiPolygonGeometry -> geometry.toMultiPolygon()
            else -> null
        }
        val props = JsonObject()
        props.addProperty(GeneralAttributes.LOCATIONID.attribute, viewModel.id)
        props.addProperty(GeneralAttributes.SELECTABLE.attribute, viewModel.isSelectable())
        props.addProperty("clickable", viewModel.isExtrusionClickable())
        props.addProperty("height", viewModel.getExtrusionHeight())
        props.addProperty("color", viewModel.getExtrusionColor())
        props.addProperty("type", "extrusion")
        return Feature.fromGeometry(geo, props, viewModel.id)
    }

    /**
     * Yields zero to two features per view maker. The first is its 2D model footprint, skipped
     * while MODEL_2D is among the provider's hidden feature types. The second is its area polygon.
     * Either can be missing.
     */
    private fun buildModelFeatures(viewModel: MPViewMaker?): List<Feature> {
        val features = mutableListOf<Feature>()
        if (!mProvider.hiddenFeatures.contains(MPFeatureType.MODEL_2D)) {
            model2DFeature(viewModel)?.let { features.add(it) }
        }
        areaPolygonFeature(viewModel)?.let { features.add(it) }
        return features
    }

    internal fun markerFeatureOrNull(viewModel: MPViewMaker?): Feature? {
        if (viewModel == null) return null
        // Returns null when there is nothing to draw: no marker, no label, no graphic label and no
        // 3D model.
        if (!viewModel.hasMarker &&
            (viewModel.getLabel().isNullOrEmpty()) &&
            (viewModel.getGraphicImageId().isNullOrEmpty()) &&
            !viewModel.has3DModel) {
            return null
        }

        // An anchor is required. Without one, null is returned even when a label or model exists.
        if (viewModel.getAnchor() != null) {
            val props = JsonObject()
            props.addProperty(GeneralAttributes.LOCATIONID.attribute, viewModel.id)
            props.addProperty(GeneralAttributes.ISFEATURE.attribute, true)
            props.addProperty(GeneralAttributes.SELECTABLE.attribute, viewModel.isSelectable())
            props.addProperty("clickable", viewModel.isMarkerClickable())
            props.addProperty("iconId", viewModel.getIconId())
            props.addProperty("iconOpacity", viewModel.getIconOpacity())
            props.addProperty("formattedLabel", viewModel.getLabel())
            props.addProperty("labelMaxWidth", viewModel.labelMaxWidth)
            props.addProperty("labelAnchor", viewModel.getLabelAnchor())
            props.addProperty("sortKey", viewModel.getSortKey())
            props.addProperty("isSelected", viewModel.isSelected())
            props.addProperty("hasCollision", viewModel.hasCollision)
            props.addProperty("iconPlacement", viewModel.getIconPlacement())
            // hasMarker is written only when true, so a feature without a marker simply lacks the
            // property.
            if (viewModel.hasMarker) {
                props.addProperty("hasMarker", true)
            }
            // The offset becomes a JSON array of doubles, read by textOffset in the POI layers. A
            // null offset gives an empty array.
            val labelOffSetJson = JsonArray()
            viewModel.getLabelOffset()?.forEach { labelOffSetJson.add(it.toDouble()) }
            props.add("labelOffSet", labelOffSetJson)
            props.addProperty("labelBearing", viewModel.getLabelBearing())
            props.addProperty("labelType", viewModel.getLabelType().typeValue)
            props.addProperty("labelSize", viewModel.labelTextSize)
            props.addProperty("labelColor", viewModel.getLabelTextColor())
            props.addProperty("labelOpacity", viewModel.getLabelOpacity())
            props.addProperty("labelHaloColor", viewModel.getLabelHaloColor())
            props.addProperty("labelHaloWidth", viewModel.getLabelHaloWidth())
            props.addProperty("labelHaloBlur", viewModel.getLabelHaloBlur())
            props.addProperty("labelGraphicId", viewModel.getGraphicImageId())
            // 3D data is attached only to 3D view makers. IS3DFEATURE is the model3DLayer filter,
            // and rotation and scale are stored as float arrays for modelRotation and modelScale.
            if (viewModel.has3DModel) {
                props.addProperty(GeneralAttributes.IS3DFEATURE.attribute, true)
                props.addProperty("model3DId", viewModel.getModel3DId())
                props.addProperty("model3DClickable", viewModel.isModel3DClickable())
                val model3DRotationJson = JsonArray()
                viewModel.getModel3DRotation()?.forEach { model3DRotationJson.add(it.toFloat()) }
                props.add("model3DRotation", model3DRotationJson)
                val model3DScaleJson = JsonArray()
                viewModel.getModel3DScale()?.forEach { model3DScaleJson.add(it.toFloat()) }
                props.add("model3DScale", model3DScaleJson)
            }
            return Feature.fromGeometry(viewModel.getAnchor()!!.toPoint(), props, viewModel.id)
        }
        return null
    }

    /**
     * Builds the main-source polygon for a visible, non-floor-plan polygon or multipolygon. Floor
     * plans go to floorplanSource through floorPlanFeature instead, so the same geometry never
     * appears in both sources.
     */
    private fun areaPolygonFeature(viewModel: MPViewMaker?): Feature? {
        val geometry = viewModel?.getGeometry()
        if (geometry != null && viewModel.isPolygonVisible() && viewModel.getLocationType() != "floorPlan") {
            if (geometry is MPPolygonGeometry || geometry is MPMultiPolygonGeometry) {
                val geo = when(geometry) {
                    is MPPolygonGeometry -> geometry.toPolygon()
                    is MPMultiPolygonGeometry -> geometry.toMultiPolygon()
                    else -> {null}
                }
                val props = JsonObject().apply {
                    addProperty(GeneralAttributes.LOCATIONID.attribute, viewModel.id)
                    addProperty(GeneralAttributes.ISPOLYGON.attribute, true)
                    addProperty(GeneralAttributes.SELECTABLE.attribute, viewModel.isSelectable())
                    addProperty(GeneralAttributes.ISCLIPLAYER.attribute, viewModel.isClipMapModels)
                    addProperty("fillColor", viewModel.getPolygonFillColor())
                    addProperty("fillOpacity", viewModel.getPolygonFillOpacity())
                    addProperty("strokeColor", viewModel.getPolygonStrokeColor())
                    addProperty("strokeOpacity", viewModel.getPolygonStrokeOpacity())
                    // Divided by screen density. For example, a stroke width of 6 on a density-3
                    // screen becomes 2.0.
                    addProperty("strokeWidth", viewModel.getPolygonStrokeWidth() / Resources.getSystem().displayMetrics.density)
                    addProperty("sortKey", viewModel.getSortKey())
                }
                // The area suffix keeps this id apart from the marker feature, which uses the bare
                // view maker id in the same source.
                return Feature.fromGeometry(geo, props, viewModel.id + "area")
            }
        }
        return null
    }

    /**
     * Builds a floorplanSource feature only for floorPlan-type view makers with polygon geometry.
     * It carries fill, stroke and sort values but no selectable or polygon flags, since the
     * floor-plan layers use no filter.
     */
    private fun floorPlanFeature(viewModel: MPViewMaker?): Feature? {
        val geometry = viewModel?.getGeometry()
        val locationType = viewModel?.getLocationType()
        if (geometry != null && locationType == "floorPlan") {
            if (geometry is MPPolygonGeometry || geometry is MPMultiPolygonGeometry) {
                val geo = when(geometry) {
                    is MPPolygonGeometry -> geometry.toPolygon()
                    is MPMultiPolygonGeometry -> geometry.toMultiPolygon()
                    else -> {null}
                }
                val props = JsonObject().apply {
                    addProperty(GeneralAttributes.LOCATIONID.attribute, viewModel.id)
                    addProperty("fillColor", viewModel.getPolygonFillColor())
                    addProperty("fillOpacity", viewModel.getPolygonFillOpacity())
                    addProperty("strokeColor", viewModel.getPolygonStrokeColor())
                    addProperty("strokeOpacity", viewModel.getPolygonStrokeOpacity())
                    addProperty("strokeWidth", viewModel.getPolygonStrokeWidth() / Resources.getSystem().displayMetrics.density)
                    addProperty("sortKey", viewModel.getSortKey())
                }
                return Feature.fromGeometry(geo, props, viewModel.id)
            }
        }
        return null
    }

    /**
     * The key joins the id, the geometry hash and every styling value floorPlanFeature writes. A
     * change to any of them changes this string and, in practice, the xor-combined hash as well.
     */
    private fun floorPlanCacheKey(viewModel: MPViewMaker?): String? =
        if (viewModel == null) {
            null
        } else if ((viewModel.getLocationType() == "floorPlan") &&
            ((viewModel.getGeometry() is MPPolygonGeometry) || (viewModel.getGeometry() is MPMultiPolygonGeometry))
        ) {
            viewModel.id + "-" +
                    (viewModel.getGeometry()?.hashCode() ?: 0).toString() + "-" +
                    viewModel.getPolygonFillColor().toString() + "-" +
                    viewModel.getPolygonFillOpacity().toString() + "-" +
                    viewModel.getPolygonStrokeColor().toString() + "-" +
                    viewModel.getPolygonStrokeOpacity().toString() + "-" +
                    viewModel.getPolygonStrokeWidth().toString() + "-" +
                    viewModel.getSortKey().toString()
        } else null

    /**
     * Null when there is no wall geometry. Otherwise the key joins the id, geometry hash, height
     * and color: the same values wallFeature writes.
     */
    private fun wallCacheKey(viewModel: MPViewMaker?): String? =
        if ((viewModel == null) || (viewModel.getWallGeometry() == null)) {
            null
        } else
            viewModel.id + "-" +
                    (viewModel.getWallGeometry()?.hashCode() ?: 0) + "-" +
                    viewModel.getWallHeight().toString() + "-" +
                    viewModel.getWallColor().toString()

    /**
     * Returns a string key, not a number. It joins the id, geometry hash, height and color, and is
     * null without extrusion geometry.
     */
    private fun calculateExtrusionViewModelHash(viewModel: MPViewMaker?): String? =
        if (viewModel != null && viewModel.getExtrusionGeometry() != null)
            viewModel.id + "-" +
                    (viewModel.getExtrusionGeometry()?.hashCode() ?: 0) + "-" +
                    viewModel.getExtrusionHeight() + "-" +
                    viewModel.getExtrusionColor()
        else null

    /**
     * Builds a rectangle footprint of the 2D model, in metres, centred on the anchor and rotated
     * by model2DBearing. The properties route it to the 2D model layers, and the sortKey is set
     * from the rectangle's area. It returns null without an anchor, without a 2D model, or when
     * either side is zero.
     */
    private fun model2DFeature(viewModel: MPViewMaker?): Feature? {
        val anchor = viewModel?.getAnchor() ?: return null
        if (!viewModel.has2DModel) return null

        val props = JsonObject().apply {
            addProperty(GeneralAttributes.LOCATIONID.attribute, viewModel.id)
            addProperty(GeneralAttributes.IS2DFEATURE.attribute, true)
            addProperty(GeneralAttributes.SELECTABLE.attribute, viewModel.isSelectable())
            addProperty("model2DClickable", viewModel.isModel2DClickable())
            addProperty("fillOpacity", 0.0)
            addProperty("strokeOpacity", 0.0)
            addProperty("is2DModel", true)
            addProperty("model2DImageId", viewModel.getModel2DImageId())
            addProperty("model2DBearing", viewModel.getModel2DBearing())
            addProperty("model2DScale", viewModel.getModel2DScale())
            addProperty("elevated2DModel", viewModel.isElevated2DModel())
        }

        // A zero width or height gives no footprint and no feature, even though the properties are
        // already built.
        if (viewModel.getModel2DHeightMeters() == 0.0 || viewModel.getModel2DWidthMeters() == 0.0) return null
        val height = viewModel.getModel2DHeightMeters()
        val width = viewModel.getModel2DWidthMeters()

        // Worked example: width 4 and height 2 give a=2, b=1 and dc=√5≈2.236. Then alpha =
        // acos((4+5−1)/(2.236·4)) = acos(0.894) ≈ 26.57°, the angle between the half-width and the
        // centre-to-corner line.
        val a = width / 2
        val b = height / 2
        val dc = hypot(a, b)
        val centerToCornerDistanceMeters = hypot(width, height) / 2
        val bearing = viewModel.getModel2DBearing()
        // Angle between the half width and the center-to-corner line, in degrees
        val alpha = acos((a.pow(2.0) + dc.pow(2.0) - b.pow(2.0)) / (dc * 2 * width / 2)) * (180 / Math.PI)

        // With bearing 0 the corners lie at 63.43°, 116.57°, 243.43° and 296.57°, each 2.236 m
        // from the anchor. That gives NE, SE, SW and NW in turn, with the width running east–west.
        val point1 = destinationPoint(anchor.toPoint(), centerToCornerDistanceMeters, 90.0 - alpha + bearing)
        val point2 = destinationPoint(anchor.toPoint(), centerToCornerDistanceMeters, 90.0 + alpha + bearing)
        val point3 = destinationPoint(anchor.toPoint(), centerToCornerDistanceMeters, 90.0 - alpha + 180.0 + bearing)
        val point4 = destinationPoint(anchor.toPoint(), centerToCornerDistanceMeters, 90.0 + alpha + 180.0 + bearing)

        // Repeating point1 closes the ring, as GeoJSON polygons require.
        val geo = Polygon.fromLngLats(listOf<MutableList<Point>>(mutableListOf(point1, point2, point3, point4, point1)))

        val polygonFeature = Feature.fromGeometry(geo)
        // The footprint area in square metres becomes the sort key; a 4 by 2 m model gets about 8.
        val sortKey = when (val geometry = polygonFeature.geometry()) {
            is Polygon -> { GeoAreaUtils.computeRingArea(geometry.coordinates()) }
            is MultiPolygon -> { geometry.coordinates().sumOf { GeoAreaUtils.computeRingArea(it) } }
            else -> {
                0.0
            }
        }
        props.addProperty("sortKey", sortKey)

        // The 2d suffix keeps this id apart from the marker and area features of the same view
        // maker.
        return Feature.fromGeometry(geo, props, viewModel.id + "2d")
    }

    /**
     * Spherical destination formula on a sphere of radius 6378137 m. Moving 1000 m at bearing 0
     * from (0, 0) gives delta ≈ 1.568e-4 rad, so latitude ≈ 0.008983° and longitude stays 0.
     */
    private fun destinationPoint(origin: Point, distanceMeters: Double, bearingDegrees: Double): Point {
        val r = 6378137.0
        val delta = distanceMeters / r
        val brng = Math.toRadians(bearingDegrees)
        val lat1 = Math.toRadians(origin.latitude())
        val lon1 = Math.toRadians(origin.longitude())
        val sinDelta = sin(delta)
        val cosDelta = cos(delta)
        val sinLat1 = sin(lat1)
        val cosLat1 = cos(lat1)
        val sinLat2 = sinLat1 * cosDelta + cosLat1 * sinDelta * cos(brng)
        val lat2 = asin(sinLat2)
        val y = sin(brng) * sinDelta * cosLat1
        val x = cosDelta - sinLat1 * sinLat2
        val lon2 = lon1 + atan2(y, x)
        return Point.fromLngLat(Math.toDegrees(lon2), Math.toDegrees(lat2))
    }

    /**
     * Each coordinate is read as [longitude, latitude].
     */
    private fun MPPolygonGeometry.toPolygon(): Polygon =
        Polygon.fromLngLats(coordinates.map { ring -> ring.map { Point.fromLngLat(it[0], it[1]) } })

    private fun MPMultiPolygonGeometry.toMultiPolygon(): MultiPolygon =
        MultiPolygon.fromLngLats(coordinates.map { polygon ->
            polygon.map { ring ->
                ring.map { Point.fromLngLat(it[0], it[1]) }
            }
        })

    /**
     * Copies the bitmap's pixel bytes, in its own config layout, into a direct buffer sized by
     * byteCount, and wraps that buffer as a Mapbox image.
     */
    private fun Bitmap.toImage(): Image {
        val buffer = ByteBuffer.allocateDirect(byteCount).apply { copyPixelsToBuffer(this) }
        return Image(width, height, DataRef(buffer))
    }

    /**
     * Each inner array gives one stretch range from its first two values; [[5, 10]] becomes a
     * single stretch from 5 to 10.
     */
    internal fun arrayToImageStretch(arrays: Array<IntArray>): List<ImageStretches> =
        arrays.map { ImageStretches(it[0].toFloat(), it[1].toFloat()) }

    /**
     * The four values become the content box as left, top, right, bottom.
     */
    internal fun arrayToImageContent(array: IntArray): ImageContent =
        ImageContent(array[0].toFloat(), array[1].toFloat(), array[2].toFloat(), array[3].toFloat())

    /**
     * Replaces the style's lights with one ambient and one directional light, using the
     * intensities from the MPLight.
     */
    private fun Style.create3DLights(light: MPLight) {
        setLight(
            ambientLight {
                intensity(light.ambientIntensity)
            },
            directionalLight {
                intensity(light.directionalIntensity)
            }
        )
    }

    /**
     * Registers the image at pixel ratio 1 and not as an SDF. The stretch ranges and content box
     * let graphic labels resize the image around their text.
     */
    internal fun addImage(
        id: String,
        bitmap: Bitmap,
        stretchX: List<ImageStretches>,
        stretchY: List<ImageStretches>,
        content: ImageContent
    ) {
        mProvider.getStyle()?.addStyleImage(id, 1.0f, bitmap.toImage(), false, stretchX, stretchY, content)
    }

    /**
     * Syncs style images with the ids the view makers use, in two passes. First, every id in a
     * locked snapshot of iconIds that no view maker uses any more is removed. Then each icon,
     * graphic and 2D model image not yet in iconIds is claimed and added.
     */
    private suspend fun updateIcons(locationViewModels: List<MPViewMaker?>?) {
        val newIconIds = HashSet<String?>()
        var currentIconIds: HashSet<String>? = null
        // The snapshot is taken under the lock so the removal pass works on a stable copy while
        // the unused-image callback may change iconIds.
        synchronized(iconLock) {
            currentIconIds = HashSet(iconIds)
        }
        if (locationViewModels != null) {
            for (viewMaker in locationViewModels) {
                if (viewMaker != null) {
                    newIconIds.add(viewMaker.getIconId())
                    val graphicImageId = viewMaker.getGraphicImageId()
                    if (graphicImageId != null && graphicImageId.isNotEmpty()) {
                        newIconIds.add(graphicImageId)
                    }
                    val model2DImageId = viewMaker.getModel2DImageId()
                    if (model2DImageId != null && model2DImageId.isNotEmpty()) {
                        newIconIds.add(model2DImageId)
                    }
                }
            }
        }

        // Images that no view model uses anymore are removed from the style
        val unusedIconIds = currentIconIds?.minus(newIconIds)
        if (unusedIconIds != null) {
            for (iconId in unusedIconIds) {
                // Each removal switches to the main dispatcher separately, and the id leaves
                // iconIds only after its image has been removed from the style.
                withContext(mainDispatcher) {
                    if (iconId != null) {
                        mProvider.getStyle()?.removeStyleImage(iconId)
                    }
                }
                synchronized(iconLock) {
                    iconIds.remove(iconId)
                }
            }
        }

        // A null list leaves the style with only the removals above.
        if (locationViewModels == null) {
            return
        }
        for (viewMaker in locationViewModels) {
            if (viewMaker == null) {
                continue
            }

            val iconId = viewMaker.getIconId()
            if (iconId != null) {
                var isNewIcon = false
                // The id is claimed under the lock before the image is fetched, so two concurrent
                // paths cannot both add it. The actual add runs afterwards on the main dispatcher,
                // outside the lock.
                synchronized(iconLock) {
                    if (!iconIds.contains(iconId)) {
                        iconIds.add(iconId)
                        isNewIcon = true
                    }
                }
                if (isNewIcon) {
                    val image = viewMaker.getImage()
                    if (image != null) {
                        withContext(mainDispatcher) {
                            mProvider.getStyle()?.addImage(iconId, image)
                        }
                    }
                }
            }

            val graphicImageId = viewMaker.getGraphicImageId()
            if (!graphicImageId.isNullOrEmpty()) {
                var isNewImage = false
                synchronized(iconLock) {
                    if (!iconIds.contains(graphicImageId)) {
                        iconIds.add(graphicImageId)
                        isNewImage = true
                    }
                }
                if (isNewImage) {
                    val graphicImage = viewMaker.getGraphicImage()
                    if (graphicImage != null) {
                        withContext(mainDispatcher) {
                            // getGraphicStretchX, getGraphicStretchY and getGraphicContent must
                            // all be non-null whenever a graphic image is present; otherwise the
                            // !! throws.
                            addImage(
                                graphicImageId,
                                graphicImage,
                                arrayToImageStretch(viewMaker.getGraphicStretchX()!!),
                                arrayToImageStretch(viewMaker.getGraphicStretchY()!!),
                                arrayToImageContent(viewMaker.getGraphicContent()!!)
                            )
                        }
                    }
                }
            }

            val model2DImageId = viewMaker.getModel2DImageId()
            if (model2DImageId != null) {
                var isNewImage = false
                synchronized(iconLock) {
                    // Same claim-then-add step as for icons, applied to the 2D model image.
                    if (!iconIds.contains(viewMaker.getModel2DImageId())) {
                        iconIds.add(model2DImageId)
                        isNewImage = true
                    }
                }
                if (isNewImage) {
                    val model2DImage = viewMaker.getModel2DImage()
                    if (model2DImage != null) {
                        withContext(mainDispatcher) {
                            mProvider.getStyle()?.addImage(model2DImageId, model2DImage)
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes registered models that no view maker names any more, then registers each named model
     * that has a URI. Both steps run in one main-dispatcher block.
     */
    private suspend fun updateModels(locationViewModels: List<MPViewMaker?>?) {
        val newModel3DIds = HashSet<String>()
        val currentModel3DIds = HashSet(model3DIds)
        if (locationViewModels != null) {
            for (viewMaker in locationViewModels) {
                if (viewMaker != null) {
                    val model3DId = viewMaker.getModel3DId()
                    if (model3DId != null) {
                        newModel3DIds.add(model3DId)
                    }
                }
            }
        }
        val unusedModel3DIds = currentModel3DIds.minus(newModel3DIds)
        withContext(mainDispatcher) {
            // Without a style, nothing is removed or added, and model3DIds keeps its current ids.
            val style = mProvider.getStyle() ?: return@withContext
            for (model3DId in unusedModel3DIds) {
                style.removeStyleModel(model3DId)
                model3DIds.remove(model3DId)
            }
            locationViewModels?.forEach { viewMaker ->
                val model3DId = viewMaker?.getModel3DId() ?: return@forEach
                val model3DUri = viewMaker.getModel3DUri() ?: return@forEach
                // add returns false for an id that is already registered, so each model is added
                // to the style only once per id.
                if (model3DIds.add(model3DId)) {
                    style.addStyleModel(model3DId, model3DUri)
                }
            }
        }
    }

    /**
     * Runs the block for every element as its own coroutine inside runBlocking, blocking the
     * calling thread until all finish. Results keep the list order, and nulls are dropped.
     */
    private fun <T, R : Any> List<T>.mapNotNullAsync(block: suspend (T) -> R?): List<R> =
        runBlocking {
            map { async { block(it) } }.awaitAll().filterNotNull()
        }

    /**
     * Opens the info window only when the selected location exists and its selection flag is true.
     * It uses the first feature in the last sent collection whose LOCATIONID matches the selected
     * id.
     */
    internal fun showSelectedInfoWindow() {
        if (QuadaRix.getLocationById(mProvider.selectedLocation?.first) != null &&
            mProvider.selectedLocation?.second == true
        ) {
            val feature =
                mCurrentFeatureCollection?.features()
                    ?.find { f ->
                        f.getStringProperty(GeneralAttributes.LOCATIONID.attribute) ==
                                mProvider.selectedLocation?.first
                    }
            if (feature != null) {
                // Any missing property ends the call without a window. Area and 2D model features
                // lack iconId, so only a marker feature can open one.
                val locationId = feature.getStringProperty(GeneralAttributes.LOCATIONID.attribute) ?: return
                val iconId = feature.getStringProperty("iconId") ?: return
                val geometry = feature.geometry() ?: return
                val iconPlacement = feature.getStringProperty("iconPlacement") ?: return
                mProvider.showInfoWindow(locationId, iconId, geometry, iconPlacement)
            }
        }
    }

    /**
     * Sets a symbol layer's collision flags from the chosen handling mode. When
     * MPDebugLog.isRenderAll() is true, everything is forced visible instead.
     */
    internal fun applyOverlap(layer: SymbolLayer, collisionHandling: MPCollisionHandling) {
        if (!MPDebugLog.isRenderAll()) {
            when (collisionHandling) {
                // Icons and text are always placed and never block other symbols.
                MPCollisionHandling.ALLOW_OVERLAP -> {
                    layer.iconOptional(false)
                    layer.textOptional(false)
                    layer.iconAllowOverlap(true)
                    layer.textAllowOverlap(true)
                    layer.iconIgnorePlacement(true)
                    layer.textIgnorePlacement(true)
                }

                // Icon and text are both required and both collide, so a colliding symbol
                // disappears as a whole.
                MPCollisionHandling.REMOVE_ICON_AND_LABEL -> {
                    layer.iconOptional(false)
                    layer.textOptional(false)
                    layer.iconAllowOverlap(false)
                    layer.textAllowOverlap(false)
                    layer.iconIgnorePlacement(false)
                    layer.textIgnorePlacement(false)
                }

                // Optional text lets the icon stay when only its label collides.
                MPCollisionHandling.REMOVE_LABEL_FIRST -> {
                    layer.iconOptional(false)
                    layer.textOptional(true)
                    layer.iconAllowOverlap(false)
                    layer.textAllowOverlap(false)
                    layer.iconIgnorePlacement(false)
                    layer.textIgnorePlacement(false)
                }

                // Optional icon lets the label stay when only its icon collides.
                MPCollisionHandling.REMOVE_ICON_FIRST -> {
                    layer.iconOptional(true)
                    layer.textOptional(false)
                    layer.iconAllowOverlap(false)
                    layer.textAllowOverlap(false)
                    layer.iconIgnorePlacement(false)
                    layer.textIgnorePlacement(false)
                }

                else -> {}
            }
            return
        }
        // Everything is drawn when rendering all for debugging
        layer.iconOptional(false)
        layer.textOptional(false)
        layer.iconAllowOverlap(true)
        layer.textAllowOverlap(true)
        layer.iconIgnorePlacement(true)
        layer.textIgnorePlacement(true)
    }

    companion object {
        @Deprecated("This function is used for handling the cases where we are loading a location " +
                "in the app from external object. Will be removed in future releases " +
                "since we have now a better handling of pitch and zoom via updatePitchWithQueryGeometry.")
        const val zoom22Scale = 2.384185791015625E-7
    }
}

/** The area in square metres of a polygon's rings (the first its outline, the others its holes). */
private object GeoAreaUtils {
    /**
     * Spherical ring area: each step adds the longitude span between a point's neighbours, times
     * the sine of the point's latitude. The sum is scaled by the squared Earth radius and halved.
     * Indices wrap around, and rings with fewer than three points give 0.
     */
    private fun ringArea(ring: List<Point>): Double {
        if (ring.size < 3) return 0.0
        var area = 0.0
        for (i in ring.indices) {
            val p1 = ring[i]
            val p2 = ring[(i + 1) % ring.size]
            val p3 = ring[(i + 2) % ring.size]
            area += Math.toRadians(p3.longitude() - p1.longitude()) * Math.sin(Math.toRadians(p2.latitude()))
        }
        return Math.abs(area * 6378137.0 * 6378137.0 / 2.0)
    }

    /**
     * The first ring counts positively and the others are subtracted: an outline of 100 m² with a
     * 20 m² hole gives 80.
     */
    fun computeRingArea(rings: List<List<Point>>): Double =
        rings.mapIndexed { i, ring -> if (i == 0) ringArea(ring) else -ringArea(ring) }.sum()
}
