package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Emits the same "labelHaloColor" key as LabelHaloColorPropertyGetter; keep both in step.
 */
internal object LabelHaloColorGetter : (Expression.b_2) -> Unit {

    override fun invoke(builder: Expression.b_2) {
        builder.g("labelHaloColor")
    }
}
