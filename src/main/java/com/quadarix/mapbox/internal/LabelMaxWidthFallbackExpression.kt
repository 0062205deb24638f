package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns the text max width of a label.
 */
internal object LabelMaxWidthFallbackExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // Uses the same key as LabelMaxWidthExpression; it supplies every non-zero width.
            literal("labelMaxWidth")
        }
    }
}
