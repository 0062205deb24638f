package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Hands both checks to the same builder, IsPolygonTrue always before IsClipLayerFalse.
 */
internal object PolygonClipFilter : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.c(IsPolygonTrue)
        builder.c(IsClipLayerFalse)
    }
}
