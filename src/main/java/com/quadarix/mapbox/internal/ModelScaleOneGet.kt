/*
 * Supplies the property key that ZoomProductOne reads before applying its multiplier.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ModelScaleOneGet : (Expression.ExpressionBuilder) -> Unit by {
    it.literal("model2DScale")
}
