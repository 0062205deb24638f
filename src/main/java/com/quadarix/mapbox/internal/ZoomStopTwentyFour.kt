package com.quadarix.mapbox.internal

import xs.a_2

internal object ZoomStopTwentyFour : (a_2.b_2) -> Unit by {
    it.f(24L)
    it.i(ZoomProductTwentyFour)
}
