package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Returns the text max width of a label, where a max width of 0 is turned into a practically unlimited width.
 */
internal object LabelMaxWidthMatchExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // Example: a max width of 0 becomes 9999999999.0, and a width of 12 stays 12.
            d(LabelMaxWidthExpression)
            e(0.0)
            e(9999999999.0)
            d(LabelMaxWidthFallbackExpression)
        }
    }
}
