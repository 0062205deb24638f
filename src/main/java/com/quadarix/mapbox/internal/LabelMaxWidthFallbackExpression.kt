package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Returns the text max width of a label.
 */
internal object LabelMaxWidthFallbackExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // Uses the same key as LabelMaxWidthExpression; it supplies every non-zero width.
            g("labelMaxWidth")
        }
    }
}
