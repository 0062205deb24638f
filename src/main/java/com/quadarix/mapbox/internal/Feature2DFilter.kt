package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Hands Is2DFeatureTrue, then Elevated2DModelFalse, to one builder in fixed order.
 */
internal object Feature2DFilter : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.c(Is2DFeatureTrue)
        builder.c(Elevated2DModelFalse)
    }
}
