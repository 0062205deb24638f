package com.quadarix.mapbox.internal

import xs.a_2

internal object ModelScaleOneGet : (a_2.b_2) -> Unit by {
    /**
     * Same body as the other ModelScale*Get objects, which pass the same "model2DScale" key but
     * are separate singletons.
     */
    it.g("model2DScale")
}
