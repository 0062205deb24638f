/*
 * Appends the zoom-25 input and its output, the last stop of ScaleInterpolation.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ZoomStopTwentyFive : (Expression.ExpressionBuilder) -> Unit by {
    it.literal(25L)
    it.product(ZoomProductTwentyFive)
}
