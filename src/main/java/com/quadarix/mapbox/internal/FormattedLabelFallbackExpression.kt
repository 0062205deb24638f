package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Returns the formatted label of a label.
 */
internal object FormattedLabelFallbackExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // Uses the same key as FormattedLabelExpression; it serves as the floating-label
            // result.
            g("formattedLabel")
        }
    }
}
