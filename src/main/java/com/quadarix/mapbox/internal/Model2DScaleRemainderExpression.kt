/*
 * Appends the string literal model2DScale to the given Mapbox expression builder.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal object Model2DScaleRemainderExpression {

    fun configure(builder: ExpressionBuilder) {
        builder.literal("model2DScale")
    }
}
