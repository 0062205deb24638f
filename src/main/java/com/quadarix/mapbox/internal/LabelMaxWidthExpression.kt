package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns the text max width of a label.
 */
internal object LabelMaxWidthExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // LabelMaxWidthExpression's value is checked against 0 in
            // LabelMaxWidthMatchExpression.
            literal("labelMaxWidth")
        }
    }
}
