package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Pairs the Elevated2DModelAttribute lambda with false, after Is2DFeatureTrue in Feature2DFilter.
 */
internal object Elevated2DModelFalse : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.d(Elevated2DModelAttribute)
        builder.h(false)
    }
}
