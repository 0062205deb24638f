package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Image expression that looks up the "labelGraphicId" property
 */
internal object LabelGraphicExpression : (a_2.c_2) -> Unit by (contextOverload@ { image: a_2.c_2 ->
    image.d(LabelGraphicIdGetter)
})
