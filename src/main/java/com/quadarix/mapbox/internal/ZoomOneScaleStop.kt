/*
 * Appends 1, then the product of model2DScale and a small factor, to an expression builder as an
 * input and output pair; a scale of 4 gives about 9.54e-7.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal object ZoomOneScaleStop {

    fun configure(builder: ExpressionBuilder) {
        builder.literal(1)
        builder.product {
            get {
                literal("model2DScale")
            }
            // 2^-22 of the model's scale
            literal(2.384185791015625e-07)
        }
    }
}
