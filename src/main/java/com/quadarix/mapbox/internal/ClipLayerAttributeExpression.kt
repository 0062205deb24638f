package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes
import xs.a_2

/**
 * Returns a boolean attribute to determine whether a feature is the "Clip" layer.
 */
internal object ClipLayerAttributeExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // ClipLayerFalseMatchExpression compares this attribute against false to exclude the
            // clip feature.
            g(GeneralAttributes.ISCLIPLAYER.attribute)
        }
    }
}
