/*
 * Appends the string literal labelHaloColor, the same output as LabelHaloColorGetter2, so both
 * name the same property.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelHaloColorFallbackGetter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("labelHaloColor")
    }
}
