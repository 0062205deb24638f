package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Reads the "model3DScale" property
 */
internal object Model3DScaleGetter : (a_2.b_2) -> Unit by (contextOverload@ { get: a_2.b_2 ->
    get.g("model3DScale")
})
