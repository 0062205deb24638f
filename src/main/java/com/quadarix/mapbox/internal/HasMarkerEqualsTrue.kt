package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Compares the "hasMarker" property with true
 */
internal object HasMarkerEqualsTrue : (a_2.b_2) -> Unit by (contextOverload@ { eq: a_2.b_2 ->
    eq.d(HasMarkerGetter)
    /**
     * A missing property or a string "true" does not match.
     */
    eq.h(true)
})
