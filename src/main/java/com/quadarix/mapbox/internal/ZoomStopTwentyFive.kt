package com.quadarix.mapbox.internal

import xs.a_2

internal object ZoomStopTwentyFive : (a_2.b_2) -> Unit by {
    it.f(25L)
    it.i(ZoomProductTwentyFive)
}
