package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Returns the halo color of a label.
 */
internal object LabelHaloColorExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // Changing "labelHaloColor" changes which value supplies the halo color.
            g("labelHaloColor")
        }
    }
}
