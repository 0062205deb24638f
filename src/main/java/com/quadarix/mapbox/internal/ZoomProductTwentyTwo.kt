package com.quadarix.mapbox.internal

import xs.a_2

internal object ZoomProductTwentyTwo : (a_2.b_2) -> Unit by {
    it.d(ModelScaleTwentyTwoGet)
    /**
     * The constants paired with stops 22, 23, 24 and 25 are 1, 2, 4 and 8, doubling at each level.
     */
    it.f(1L)
}
