/*
 * Appends the string literal "strokeWidth" to the given builder, for use as a feature property
 * key.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object StrokeWidthAttribute : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("strokeWidth")
    }
}
