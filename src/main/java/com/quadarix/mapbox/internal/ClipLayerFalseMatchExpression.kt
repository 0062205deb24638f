package com.quadarix.mapbox.internal

import xs.a_2

/**
 * True when the feature is not the "Clip" layer.
 */
internal object ClipLayerFalseMatchExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            d(ClipLayerAttributeExpression)
            // Matching false keeps this true for every feature except the clip.
            h(false)
        }
    }
}
