package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType
import xs.a_2

/**
 * Resolves to the formatted label for floating labels, otherwise to an empty string.
 */
internal object LabelTypeMatchExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // Order matters: label type, the floating value, the formatted label for it, then ""
            // for every other type.
            d(LabelTypeExpression)
            g(MPLabelType.FLOATING.typeValue)
            d(FormattedLabelFallbackExpression)
            g("")
        }
    }
}
