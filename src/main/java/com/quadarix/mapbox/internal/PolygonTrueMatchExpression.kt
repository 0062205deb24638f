/*
 * Appends a get of the polygon attribute followed by the literal true, the operand pair for
 * testing whether a feature is a polygon.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * True when the feature is a polygon.
 */
internal object PolygonTrueMatchExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            get(PolygonAttributeExpression)
            literal(true)
        }
    }
}
