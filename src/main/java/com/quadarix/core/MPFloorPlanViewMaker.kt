/*
 * A view maker for floor plans that shows only a geometry: it has no marker or models, nothing in
 * it is clickable or selectable, its sort key is fixed at 1.0, and it reports the type
 * "floorPlan".
 */
package com.quadarix.core

internal class MPFloorPlanViewMaker(location: MPLocation,
                                    displayRule: MPDisplayRule,
                                    zoom: Float,
                                    cameraBearing: Float,
                                    eGeometry: MPDerivedGeometry?,
                                    val wGeometry: MPDerivedGeometry?
) : MPViewMaker(location, displayRule, zoom, cameraBearing, eGeometry, wGeometry) {

    override val hasMarker: Boolean get() = false
    override fun isMarkerClickable() = false
    override fun getSortKey(): Double = 1.0

    /**
     * Uses the geometry passed as wGeometry, not eGeometry; a null wGeometry gives no geometry.
     */
    override fun getGeometry(): MPGeometry? {
        return wGeometry?.geometry
    }

    override val has2DModel: Boolean get() = false
    override fun isModel2DClickable() = false

    override val has3DModel: Boolean get() = false
    override fun isModel3DClickable() = false

    override fun isSelectable() = false
    override fun getLocationType(): String {
        return "floorPlan"
    }
}
