package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns the halo blur of a label.
 */
internal object LabelHaloBlurExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // Changing "labelHaloBlur" changes which value supplies the halo blur.
            literal("labelHaloBlur")
        }
    }
}
