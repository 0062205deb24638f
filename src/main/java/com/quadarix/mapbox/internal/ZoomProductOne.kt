/*
 * Supplies the product operands for ZoomStopOne, pairing the model2DScale read with its
 * multiplier.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

// model2DScale scaled by 2^-22
internal object ZoomProductOne : (Expression.ExpressionBuilder) -> Unit by {
    it.get(ModelScaleOneGet)
    it.literal(2.384185791015625E-7)
}
