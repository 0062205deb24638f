package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Emits the same "fillColor" key as FillColorPropertyGetter; keep both in step.
 */
internal object FillColorGetter : (Expression.b_2) -> Unit {
    override fun invoke(builder: Expression.b_2) {
        builder.g("fillColor")
    }
}
