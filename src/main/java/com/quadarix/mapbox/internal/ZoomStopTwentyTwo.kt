package com.quadarix.mapbox.internal

import xs.a_2

internal object ZoomStopTwentyTwo : (a_2.b_2) -> Unit by {
    it.f(22L)
    it.i(ZoomProductTwentyTwo)
}
