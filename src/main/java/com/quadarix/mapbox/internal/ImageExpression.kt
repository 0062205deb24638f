package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Image expression that looks up the "model2DImageId" property
 */
internal object ImageExpression : (a_2.c_2) -> Unit by (contextOverload@ { image: a_2.c_2 ->
    image.d(Model2DImageIdGetter)
})
