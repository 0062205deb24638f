/*
 * Supplies operands for ZoomStopTwentyFive's product, so zoom 25 gives model2DScale × 8.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ZoomProductTwentyFive : (Expression.ExpressionBuilder) -> Unit by {
    it.get(ModelScaleTwentyFiveGet)
    it.literal(8L)
}
