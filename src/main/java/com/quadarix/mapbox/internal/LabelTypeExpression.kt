package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns the label type of a label.
 */
internal object LabelTypeExpression : (Expression.ExpressionBuilder) -> Unit {

    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // LabelTypeMatchExpression compares this value with MPLabelType.FLOATING.typeValue.
            literal("labelType")
        }
    }

}
