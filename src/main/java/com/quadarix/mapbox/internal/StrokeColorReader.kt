/*
 * Appends the string literal "strokeColor", the same key StrokeColorGetter emits, to the given
 * builder.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object StrokeColorReader : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("strokeColor")
    }
}
