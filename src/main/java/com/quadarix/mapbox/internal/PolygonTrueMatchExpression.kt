package com.quadarix.mapbox.internal

import xs.a_2

/**
 * True when the feature is a polygon.
 */
internal object PolygonTrueMatchExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            d(PolygonAttributeExpression)
            // Only the value true matches, so the match holds just for polygons.
            h(true)
        }
    }
}
