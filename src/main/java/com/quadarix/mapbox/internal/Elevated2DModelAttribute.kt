package com.quadarix.mapbox.internal

import xs.a_2

/**
 * A literal key, unlike the keys drawn from GeneralAttributes nearby.
 */
internal object Elevated2DModelAttribute : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.g("elevated2DModel")
    }
}
