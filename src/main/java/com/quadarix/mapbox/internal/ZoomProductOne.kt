package com.quadarix.mapbox.internal

import xs.a_2

// model2DScale scaled by 2^-22
internal object ZoomProductOne : (a_2.b_2) -> Unit by {
    it.d(ModelScaleOneGet)
    /**
     * 2.384185791015625E-7 is exactly 2^-22 (1 / 4194304), so the literal has no rounding error as
     * a Double.
     */
    it.e(2.384185791015625E-7)
}
