package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Pairs the IsClipLayerAttribute lambda with false, mirroring IsPolygonTrue's true.
 */
internal object IsClipLayerFalse : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.d(IsClipLayerAttribute)
        builder.h(false)
    }
}
