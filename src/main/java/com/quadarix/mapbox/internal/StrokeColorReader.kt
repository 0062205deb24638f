package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Same literal key as StrokeColorGetter; rename both together.
 */
internal object StrokeColorReader : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.g("strokeColor")
    }
}
