package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Reads the "labelSize" property
 */
internal object LabelSizeGetter : (a_2.b_2) -> Unit by (contextOverload@ { get: a_2.b_2 ->
    get.g("labelSize")
})
