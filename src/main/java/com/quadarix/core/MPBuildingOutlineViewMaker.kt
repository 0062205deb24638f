/*
 * A view maker that shows only a location's outline: it has no marker and no 2D or 3D model, its
 * polygon fill is fully transparent, and nothing in it can be clicked or selected.
 */
package com.quadarix.core

internal class MPBuildingOutlineViewMaker(
        location: MPLocation,
        displayRule: MPDisplayRule,
        zoom: Float,
        cameraBearing: Float,
        eGeometry: MPDerivedGeometry?,
        wGeometry: MPDerivedGeometry?
) : MPViewMaker(location, displayRule, zoom, cameraBearing, eGeometry, wGeometry) {

    override val hasMarker: Boolean get() = false
    override fun isMarkerClickable() = false

    override fun getPolygonFillOpacity(): Double = 0.0

    override val has2DModel: Boolean get() = false
    override fun isModel2DClickable() = false

    override val has3DModel: Boolean get() = false
    override fun isModel3DClickable() = false

    override fun isSelectable() = false
}
