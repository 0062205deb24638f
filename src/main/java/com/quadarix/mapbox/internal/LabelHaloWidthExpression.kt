package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Returns the 'label halo width' of a label.
 */
internal object LabelHaloWidthExpression : (a_2.b_2) -> Unit {
    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // Changing "labelHaloWidth" changes which value supplies the halo width.
            g("labelHaloWidth")
        }
    }
}
