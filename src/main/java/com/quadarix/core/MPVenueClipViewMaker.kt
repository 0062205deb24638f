/*
 * A view maker that passes all its arguments unchanged to MPViewMaker and always returns true for
 * isClipMapModels.
 */
package com.quadarix.core

class MPVenueClipViewMaker(
    location: MPLocation,
    displayRule: MPDisplayRule,
    zoom: Float,
    cameraBearing: Float,
    eGeometry: MPDerivedGeometry?,
    wGeometry: MPDerivedGeometry?
) : MPViewMaker(location, displayRule, zoom, cameraBearing, eGeometry, wGeometry) {

    override val isClipMapModels: Boolean
        get() {
            return true
        }
}
