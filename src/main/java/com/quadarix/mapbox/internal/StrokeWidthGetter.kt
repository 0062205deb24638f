/*
 * Appends the string literal "strokeWidth", the same key StrokeWidthAttribute emits, to the given
 * builder.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object StrokeWidthGetter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("strokeWidth")
    }
}
