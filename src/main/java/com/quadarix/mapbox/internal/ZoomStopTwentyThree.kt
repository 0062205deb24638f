/*
 * Appends the zoom-23 input and its output as a stop of ScaleInterpolation.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ZoomStopTwentyThree : (Expression.ExpressionBuilder) -> Unit by {
    it.literal(23L)
    it.product(ZoomProductTwentyThree)
}
