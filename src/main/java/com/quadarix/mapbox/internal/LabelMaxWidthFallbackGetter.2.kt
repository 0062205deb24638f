package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Supplies "labelMaxWidth" again, as the fallback argument of an enclosing expression.
 */
internal object LabelMaxWidthFallbackGetter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("labelMaxWidth")
    }
}
