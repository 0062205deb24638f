/*
 * Supplies the property key that ZoomProductTwentyThree reads before multiplying it.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ModelScaleTwentyThreeGet : (Expression.ExpressionBuilder) -> Unit by {
    it.literal("model2DScale")
}
