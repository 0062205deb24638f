/*
 * Appends the number 2 as a literal argument to the given Mapbox expression builder.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal object ExponentialTwoInterpolation {

    fun configure(builder: ExpressionBuilder) {
        builder.literal(2)
    }
}
