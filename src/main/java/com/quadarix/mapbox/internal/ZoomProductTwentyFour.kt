/*
 * Supplies operands for ZoomStopTwentyFour's product, so zoom 24 gives model2DScale × 4.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ZoomProductTwentyFour : (Expression.ExpressionBuilder) -> Unit by {
    it.get(ModelScaleTwentyFourGet)
    it.literal(4L)
}
