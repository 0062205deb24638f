package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Takes the c_2 builder, unlike the b_2-based objects, and nests Model2DImageIdGetter.
 */
internal object ImageModel2DSetter : (a_2.c_2) -> Unit {
    override fun invoke(builder: a_2.c_2) {
        builder.d(Model2DImageIdGetter)
    }
}
