/*
 * Appends two product factors, the circleSize property value and the integer 1, so a circleSize of
 * 3 stays 3.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object CircleSizeProductOne : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(CircleSizeGetterSecond)
        builder.literal(1L)
    }
}
