package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Emits the same "labelHaloColor" key as LabelHaloColorGetter; keep both in step.
 */
internal object LabelHaloColorPropertyGetter : (Expression.b_2) -> Unit {

    override fun invoke(builder: Expression.b_2) {
        builder.g("labelHaloColor")
    }
}
