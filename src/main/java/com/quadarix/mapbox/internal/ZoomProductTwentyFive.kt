package com.quadarix.mapbox.internal

import xs.a_2

internal object ZoomProductTwentyFive : (a_2.b_2) -> Unit by {
    it.d(ModelScaleTwentyFiveGet)
    /**
     * 8L follows the 4L used in ZoomProductTwentyFour.
     */
    it.f(8L)
}
