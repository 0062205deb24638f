package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes
import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns a boolean attribute to determine whether a feature is the "Clip" layer.
 */
internal object ClipLayerAttributeExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // ClipLayerFalseMatchExpression compares this attribute against false to exclude the
            // clip feature.
            literal(GeneralAttributes.ISCLIPLAYER.attribute)
        }
    }
}
