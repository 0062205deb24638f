package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Emits the same "labelColor" key as LabelColorPropertyGetter; keep both in step.
 */
internal object LabelColorGetter : (Expression.b_2) -> Unit {

    override fun invoke(builder: Expression.b_2) {
        builder.g("labelColor")
    }
}
