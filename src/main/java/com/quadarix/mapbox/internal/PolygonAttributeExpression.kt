package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes
import xs.a_2

/**
 * Returns a boolean attribute to figure whether a feature is a polygon
 */
internal object PolygonAttributeExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // PolygonTrueMatchExpression compares this attribute against true to detect polygon
            // features.
            g(GeneralAttributes.ISPOLYGON.attribute)
        }
    }
}
