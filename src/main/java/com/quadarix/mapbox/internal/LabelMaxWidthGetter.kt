package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Same literal key as LabelMaxWidthFallbackGetter; rename both together.
 */
internal object LabelMaxWidthGetter : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.g("labelMaxWidth")
    }
}
