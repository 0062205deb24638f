/*
 * Writes the literal "labelHaloColor" into the expression being built, naming the feature property
 * holding the halo color.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns the halo color of a label.
 */
internal object LabelHaloColorExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            literal("labelHaloColor")
        }
    }
}
