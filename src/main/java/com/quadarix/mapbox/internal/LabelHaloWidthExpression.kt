package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns the 'label halo width' of a label.
 */
internal object LabelHaloWidthExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // Changing "labelHaloWidth" changes which value supplies the halo width.
            literal("labelHaloWidth")
        }
    }
}
