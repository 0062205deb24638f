package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns the text max width of a label, where a max width of 0 is turned into a practically unlimited width.
 */
internal object LabelMaxWidthMatchExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // Example: a max width of 0 becomes 9999999999.0, and a width of 12 stays 12.
            get(LabelMaxWidthExpression)
            literal(0.0)
            literal(9999999999.0)
            get(LabelMaxWidthFallbackExpression)
        }
    }
}
