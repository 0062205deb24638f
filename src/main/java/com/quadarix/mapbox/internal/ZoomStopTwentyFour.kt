/*
 * Appends the zoom-24 input and its output as a stop of ScaleInterpolation.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ZoomStopTwentyFour : (Expression.ExpressionBuilder) -> Unit by {
    it.literal(24L)
    it.product(ZoomProductTwentyFour)
}
