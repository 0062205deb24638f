/*
 * Supplies operands for ZoomStopTwentyTwo's product, so zoom 22 gives model2DScale unchanged.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ZoomProductTwentyTwo : (Expression.ExpressionBuilder) -> Unit by {
    it.get(ModelScaleTwentyTwoGet)
    it.literal(1L)
}
