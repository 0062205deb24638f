package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Returns the text max width of a label.
 */
internal object LabelMaxWidthExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // LabelMaxWidthExpression's value is checked against 0 in
            // LabelMaxWidthMatchExpression.
            g("labelMaxWidth")
        }
    }
}
