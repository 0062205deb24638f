package com.quadarix.mapbox.internal

import xs.a_2

/**
 * The literal model2DImageId key is used only through ImageModel2DSetter here.
 */
internal object Model2DImageIdGetter : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.g("model2DImageId")
    }
}
