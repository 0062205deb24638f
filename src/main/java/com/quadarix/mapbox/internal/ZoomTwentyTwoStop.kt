/*
 * Appends 22, then model2DScale times 1, to an expression builder as an input and output pair, so
 * the output equals the scale.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal object ZoomTwentyTwoStop {

    fun configure(builder: ExpressionBuilder) {
        builder.literal(22)
        builder.product {
            get {
                literal("model2DScale")
            }
            literal(1)
        }
    }
}
