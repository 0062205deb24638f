package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Returns the text size of a label.
 */
internal object LabelSizeExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // Uses the same "labelSize" key as LabelSizeFallbackExpression.
            g("labelSize")
        }
    }
}
