/*
 * Adds the literal "fillColor" to the builder, the same output that FillColorGetter produces.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object FillColorPropertyGetter : (Expression.ExpressionBuilder) -> Unit {

    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("fillColor")
    }
}
