package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Passes 0.0, then 9999999999.0, between two labelMaxWidth lambdas in fixed order.
 */
internal object LabelZoomRangeFilter : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.d(LabelMaxWidthGetter)
        builder.e(0.0)
        builder.e(9999999999.0)
        builder.d(LabelMaxWidthFallbackGetter)
    }
}
