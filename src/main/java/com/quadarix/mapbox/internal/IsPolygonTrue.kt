package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Pairs the IsPolygonAttribute lambda with the literal true, in that order.
 */
internal object IsPolygonTrue : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.d(IsPolygonAttribute)
        builder.h(true)
    }
}
