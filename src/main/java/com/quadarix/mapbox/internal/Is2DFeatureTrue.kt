package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Pairs the Is2DFeatureAttribute lambda with true, as IsPolygonTrue does.
 */
internal object Is2DFeatureTrue : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.d(Is2DFeatureAttribute)
        builder.h(true)
    }
}
