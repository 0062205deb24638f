package com.quadarix.mapbox.internal

import xs.a_2

internal object ModelScaleTwentyThreeGet : (a_2.b_2) -> Unit by {
    it.g("model2DScale")
}
