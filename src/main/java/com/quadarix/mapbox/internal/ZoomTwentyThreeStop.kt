/*
 * Appends 23, then model2DScale times 2, to an expression builder as an input and output pair; a
 * scale of 3 yields 6.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal object ZoomTwentyThreeStop {

    fun configure(builder: ExpressionBuilder) {
        builder.literal(23)
        builder.product {
            get {
                literal("model2DScale")
            }
            literal(2)
        }
    }
}
