/*
 * Appends the string literal circleSize, the same output as CircleSizeGetter, so either one names
 * that property.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object CircleSizeGetterFifth : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("circleSize")
    }
}
