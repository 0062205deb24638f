package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes
import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Returns a boolean attribute to figure whether a feature is a polygon
 */
internal object PolygonAttributeExpression : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.run {
            // PolygonTrueMatchExpression compares this attribute against true to detect polygon
            // features.
            literal(GeneralAttributes.ISPOLYGON.attribute)
        }
    }
}
