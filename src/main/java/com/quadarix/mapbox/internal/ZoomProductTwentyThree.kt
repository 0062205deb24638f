/*
 * Supplies operands for ZoomStopTwentyThree's product, so zoom 23 gives model2DScale × 2.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ZoomProductTwentyThree : (Expression.ExpressionBuilder) -> Unit by {
    it.get(ModelScaleTwentyThreeGet)
    it.literal(2L)
}
