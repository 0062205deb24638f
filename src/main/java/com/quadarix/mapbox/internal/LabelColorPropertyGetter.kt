/*
 * Adds the literal "labelColor" to the builder, the same output that LabelColorGetter produces.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelColorPropertyGetter : (Expression.ExpressionBuilder) -> Unit {

    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("labelColor")
    }
}
