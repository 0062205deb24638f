package com.quadarix.mapbox.internal

import xs.a_2

internal object ZoomProductTwentyThree : (a_2.b_2) -> Unit by {
    it.d(ModelScaleTwentyThreeGet)
    /**
     * 2L follows the 1L used in ZoomProductTwentyTwo.
     */
    it.f(2L)
}
