package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * True when the feature is not the "Clip" layer.
 */
internal object ClipLayerFalseMatchExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            get(ClipLayerAttributeExpression)
            // Matching false keeps this true for every feature except the clip.
            literal(false)
        }
    }
}
