/*
 * Adds the literal "labelHaloColor" to the builder, the same output that LabelHaloColorGetter
 * produces.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelHaloColorPropertyGetter : (Expression.ExpressionBuilder) -> Unit {

    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("labelHaloColor")
    }
}
