package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Reads the "hasMarker" property
 */
internal object HasMarkerGetter : (a_2.b_2) -> Unit by (contextOverload@ { get: a_2.b_2 ->
    get.g("hasMarker")
})
