/*
 * Appends the zoom-22 input and its output as a stop of ScaleInterpolation.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ZoomStopTwentyTwo : (Expression.ExpressionBuilder) -> Unit by {
    it.literal(22L)
    it.product(ZoomProductTwentyTwo)
}
