package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Returns the label type of a label.
 */
internal object LabelTypeExpression : (a_2.b_2) -> Unit {

    override fun invoke(expression: a_2.b_2) {
        expression.run {
            // LabelTypeMatchExpression compares this value with MPLabelType.FLOATING.typeValue.
            g("labelType")
        }
    }

}
