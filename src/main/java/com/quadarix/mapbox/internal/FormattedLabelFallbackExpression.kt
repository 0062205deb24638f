/*
 * Writes the same "formattedLabel" literal, which LabelTypeMatchExpression wraps in get to read
 * floating label text.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns the formatted label of a label.
 */
internal object FormattedLabelFallbackExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            literal("formattedLabel")
        }
    }
}
