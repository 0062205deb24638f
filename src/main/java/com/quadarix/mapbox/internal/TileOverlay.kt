package com.quadarix.mapbox.internal

import app.property.NamedProperty
import com.mapbox.bindgen.Value
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style
import com.quadarix.core.models.MPITileOverlay
import com.quadarix.core.models.MPTileOverlayOptions
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.generated.RasterLayer
import java.util.UUID
import java.util.regex.Pattern
import sources.BitmapScaler
import sources.ReadOnlyMap
import sourcetypes.RasterTileSource
import styleutils.LayerUtils
import typeutils.ValueConverter

/**
 * Creates a handler for managing a given [MPTileOverlayOptions].
 *
 */
internal class TileOverlay(
    internal val map: MapProvider,
    private val options: MPTileOverlayOptions
) : MPITileOverlay {

    /**
     * Unique identifier ([UUID]) for the tileOverlay.
     */
    private val uuid = UUID.randomUUID()

    /**
     * Size of the tiles, passed to the raster tile source.
     */
    private val tileSize: Long = 512

    private val tileCacheLimit: Long = 200

    private val tileBatchSize: Int = 100

    /**
     * Tile Source with attached id
     */
    private var tileSource: RasterTileSource? = null

    // Fill layer - used for overlay
    private var fillLayer: RasterLayer? = null

    private var visible = false

    init {
        // The raster source and its layer both use the uuid string as their id.
        map.getStyle { style ->
            if (!style.styleLayerExists(uuid.toString())) {
                val tileUrlTemplate = options.tileProvider.tilesUrlTemplate
                val styleStr = "${options.tileProvider.mapStyle}_X2"
                val versionNumber = options.tileProvider.tileSetVersion
                val floorIndex = options.tileProvider.floorIndex

                // Every all-digit path segment is replaced. For example, "a/12/{style}" with
                // version 7 becomes "a/7/{style}".
                val versionPattern = Pattern.compile("/([0-9])+/");
                val replacement = "/" + versionNumber + "/"
                val baseUrl = versionPattern.matcher(tileUrlTemplate).replaceAll(replacement)

                // {z}, {x} and {y} are left for the tile source to fill. In the offline URL below,
                // the replace calls bind to the file-name literal only, so localTilesPath is used
                // as is.
                val onlineTileUrl = baseUrl.replace("{style}", styleStr).replace("{floor}", floorIndex.toString())

                // Get urls based on whether we use offline tiles or not.
                val tileUrls = listOf(
                    if (options.tileProvider.hasOfflineTiles()) {
                        "file:/" + options.tileProvider.localTilesPath + "/v{version}_l{floor}_z{z}_x{x}_y{y}.png"
                            .replace("{version}", versionNumber.toString())
                            .replace("{style}", styleStr)
                            .replace("{floor}", floorIndex.toString())
                    } else onlineTileUrl
                )

                val propertiesCollection = hashMapOf<String, Value>()
                propertiesCollection["tilejson"] = Value("{\"tilejson\": \"2.1.0\"}")
                propertiesCollection["tiles"] = Value(tileUrls.map { Value(it) })

                val tileSourceProperties = ReadOnlyMap(propertiesCollection)

                // Runs if either the source or the layer is absent with this id.
                if (!style.styleSourceExists(uuid.toString()) || !style.styleLayerExists(uuid.toString())) {
                    // Build the raster source from the collected properties and the tile size.
                    val propertiesMap = hashMapOf<String, NamedProperty<*>>()
                    val volatilePropertiesMap = hashMapOf<String, NamedProperty<*>>()
                    tileSourceProperties.entries.forEach { (key, value) -> propertiesMap[key] = NamedProperty(key, value) }
                    propertiesMap["tileSize"] = NamedProperty("tileSize", ValueConverter.toValue(tileSize))

                    tileSource = RasterTileSource(uuid.toString()).apply {
                        sourceProperties.putAll(propertiesMap)
                        volatileProperties.putAll(volatilePropertiesMap)
                    }

                    val volatileOption = NamedProperty("volatile", ValueConverter.toValue(true))

                    // "volatile" is written both into sourceProperties and through setProperty.
                    tileSource!!.sourceProperties["volatile"] = volatileOption
                    tileSource!!.setProperty(volatileOption)

                    tileSource?.let {
                        BitmapScaler.addSource(style, it)
                        addFillLayer(style)
                    }
                }
            }
        }
    }

    override fun clearTileCache() {
        // Only the layer is removed; the source stays, so setVisible(true) can add the layer again
        // against it.
        map.getStyle()?.removeStyleLayer(uuid.toString())
        fillLayer = null
    }

    override fun isVisible() = visible

    override fun remove() {
        // The layer using the source is removed before the source itself.
        clearTileCache()
        map.getStyle()?.removeStyleSource((uuid.toString()))
        tileSource = null
    }

    override fun setVisible(visible: Boolean) {
        // With no loaded style, nothing changes, including the visible flag.
        map.getStyle()?.let { style ->
            this.visible = visible

            if (visible) {
                // If the layer already exists, showing it does nothing more.
                if (!style.styleLayerExists(uuid.toString())) {
                    addFillLayer(style)
                    return
                }
            }

            if (!visible) {
                style.removeStyleLayer(uuid.toString())
            }
        }
    }

    /**
     * Creates and adds a new [BitmapDataLoader] configured on a [Style] object.
     */
    private fun addFillLayer(style: Style) {
        fillLayer = RasterLayer(uuid.toString(), uuid.toString()).apply {
            setProperty(
                NamedProperty("slot", "middle")
            )
        }

        fillLayer?.run {
            // Fades the overlay in between the transition zoom level and the next one.
            val rasterOpacityExpression = Expression.interpolate {
                arguments.add(Expression.ExpressionBuilder("linear").build())
                zoom()

                stop {
                    literal(map.quadaRixTransitionLevel)
                    literal(0L)
                }

                stop {
                    literal(map.quadaRixTransitionLevel + 1)
                    literal(1L)
                }
            }

            setProperty(NamedProperty("raster-opacity", rasterOpacityExpression))
        }

        // The layer is only added when "areaFillLayer" exists in the style; otherwise the overlay
        // is not shown.
        fillLayer?.let { moveLayerAbove(style, it, "areaFillLayer") }
    }

    /**
     * Adds a layer to the style, positioned relative to a target layer, if the target exists.
     *
     * @param style The target MapBox's style.
     * @param layerToMove The layer to add.
     * @param targetId An id of the target layer used as position reference.
     */
    private fun moveLayerAbove(style: Style, layerToMove: Layer, targetId: String) {
        if (style.styleLayerExists(targetId)) {
            // LayerPosition's second argument is the "below" id, so the layer is inserted beneath
            // targetId.
            LayerUtils.addLayer(style, layerToMove, LayerPosition(null, targetId, null))
        }
    }
}
