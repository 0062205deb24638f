package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Returns the halo blur of a label.
 */
internal object LabelHaloBlurExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // Changing "labelHaloBlur" changes which value supplies the halo blur.
            g("labelHaloBlur")
        }
    }
}
