package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Reads the "model3DRotation" property
 */
internal object Model3DRotationGetter : (a_2.b_2) -> Unit by (contextOverload@ { get: a_2.b_2 ->
    get.g("model3DRotation")
})
