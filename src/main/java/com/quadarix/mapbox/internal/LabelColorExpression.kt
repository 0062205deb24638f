package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Returns the text color of a label.
 */
internal object LabelColorExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // Changing "labelColor" changes which value supplies the text color.
            g("labelColor")
        }
    }
}
