package com.quadarix.mapbox.internal

import xs.a_2

internal object ZoomProductTwentyFour : (a_2.b_2) -> Unit by {
    it.d(ModelScaleTwentyFourGet)
    /**
     * 4L follows the 2L used in ZoomProductTwentyThree.
     */
    it.f(4L)
}
