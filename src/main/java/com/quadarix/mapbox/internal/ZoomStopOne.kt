package com.quadarix.mapbox.internal

import xs.a_2

internal object ZoomStopOne : (a_2.b_2) -> Unit by {
    it.f(1L)
    /**
     * Pairs the 1L literal with the 2^-22 product object.
     */
    it.i(ZoomProductOne)
}
