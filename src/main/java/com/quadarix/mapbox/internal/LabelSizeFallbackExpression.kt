package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns the text size of a label.
 */
internal object LabelSizeFallbackExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // Uses the same "labelSize" key as LabelSizeExpression.
            literal("labelSize")
        }
    }
}
