/*
 * Appends two product factors, the circleSize property value and the integer 2, so a circleSize of
 * 3 yields 6.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object CircleSizeProductTwo : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(CircleSizeGetterThird)
        builder.literal(2L)
    }
}
