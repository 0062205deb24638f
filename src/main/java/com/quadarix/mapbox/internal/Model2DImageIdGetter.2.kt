package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Reads the "model2DImageId" property
 */
internal object Model2DImageIdGetter : (a_2.b_2) -> Unit by (contextOverload@ { get: a_2.b_2 ->
    get.g("model2DImageId")
})
