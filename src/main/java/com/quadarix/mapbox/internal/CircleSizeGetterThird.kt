/*
 * Appends the string literal circleSize, which CircleSizeProductTwo uses as the property its get
 * expression reads.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object CircleSizeGetterThird : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("circleSize")
    }
}
