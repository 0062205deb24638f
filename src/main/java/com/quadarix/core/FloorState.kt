package com.quadarix.core

import com.quadarix.core.models.MPIMapProvider
import com.quadarix.core.models.MPITileOverlay
import com.quadarix.core.models.MPMapStyle
import com.quadarix.core.models.MPTileOverlayOptions
import com.quadarix.core.models.MPTileProvider

/**
 * Keeps the floor tiles of the map in step with the current venue, floor and map style: each
 * change replaces the tile overlay of the map provider. The map style defaults to the venue's
 * first style.
 */
class FloorState(private val apiKey: String, private val mapProvider: MPIMapProvider) {

    var mapStyle: MPMapStyle? = null
        private set

    private var venue: MPVenue? = null
    private var floorIndex: Int = Int.MAX_VALUE
    private var tileFadeIn = true
    private var overlay: MPITileOverlay? = null

    fun onVenueChanged(venue: MPVenue) {
        this.venue = venue
        if (mapStyle == null || venue.mapStyles.none { it.folder == mapStyle?.folder }) {
            mapStyle = venue.mapStyles.firstOrNull()
        }
        if (floorIndex == Int.MAX_VALUE) {
            floorIndex = venue.defaultFloor
        }
        refresh()
    }

    fun onFloorChanged(floorIndex: Int) {
        if (this.floorIndex == floorIndex && overlay != null) return
        this.floorIndex = floorIndex
        refresh()
    }

    fun setMapStyle(style: MPMapStyle?) {
        mapStyle = style
        refresh()
    }

    fun setTileFadeIn(enabled: Boolean) {
        tileFadeIn = enabled
    }

    fun release() {
        overlay?.remove()
        overlay = null
    }

    private fun refresh() {
        val style = mapStyle ?: return
        if (venue == null || floorIndex == Int.MAX_VALUE) return
        val template = MPSharedConfig.tilesUrlTemplate
            .replace("{apiKey}", apiKey)
            .replace("{style}", style.folder ?: "")
        val provider = MPTileProvider(template, style.folder, 1, floorIndex, null)
        val previous = overlay
        overlay = mapProvider.addTileOverlay(MPTileOverlayOptions().tileProvider(provider).zIndex(0f).visible(true))
        // Without fade-in the old floor is hidden before the new tiles arrive.
        if (!tileFadeIn) previous?.setVisible(false)
        previous?.remove()
    }
}
