package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Stateless singleton, so one shared instance serves every expression reading labelHaloBlur.
 */
internal object LabelHaloBlurGetter : (Expression.b_2) -> Unit {

    override fun invoke(builder: Expression.b_2) {
        builder.g("labelHaloBlur")
    }
}
