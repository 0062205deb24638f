package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType
import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Resolves to the formatted label for floating labels, otherwise to an empty string.
 */
internal object LabelTypeMatchExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // Order matters: label type, the floating value, the formatted label for it, then ""
            // for every other type.
            get(LabelTypeExpression)
            literal(MPLabelType.FLOATING.typeValue)
            get(FormattedLabelFallbackExpression)
            literal("")
        }
    }
}
