package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns the text color of a label.
 */
internal object LabelColorExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // Changing "labelColor" changes which value supplies the text color.
            literal("labelColor")
        }
    }
}
