/*
 * Appends two product factors, the circleSize property value and the integer 4, so a circleSize of
 * 3 yields 12.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object CircleSizeProductFour : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(CircleSizeGetterFourth)
        builder.literal(4L)
    }
}
