package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Emits the same "fillOpacity" key as FillOpacityPropertyGetter; keep both in step.
 */
internal object FillOpacityGetter : (Expression.b_2) -> Unit {

    override fun invoke(builder: Expression.b_2) {
        builder.g("fillOpacity")
    }
}
