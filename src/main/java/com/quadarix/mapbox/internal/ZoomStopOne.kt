/*
 * Appends a zoom-1 input and its product output as the first stop of ScaleInterpolation.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ZoomStopOne : (Expression.ExpressionBuilder) -> Unit by {
    it.literal(1L)
    it.product(ZoomProductOne)
}
