package com.quadarix.mapbox.internal

import xs.a_2

internal object ZoomStopTwentyThree : (a_2.b_2) -> Unit by {
    it.f(23L)
    it.i(ZoomProductTwentyThree)
}
