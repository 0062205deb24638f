package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Emits the same "labelColor" key as LabelColorGetter; keep both in step.
 */
internal object LabelColorPropertyGetter : (Expression.b_2) -> Unit {

    override fun invoke(builder: Expression.b_2) {
        builder.g("labelColor")
    }
}
