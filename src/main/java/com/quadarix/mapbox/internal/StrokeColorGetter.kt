/*
 * Appends the string literal "strokeColor" to the given builder, for use as a feature property
 * key.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object StrokeColorGetter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("strokeColor")
    }
}
