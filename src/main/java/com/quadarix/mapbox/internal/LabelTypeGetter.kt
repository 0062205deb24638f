package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Reads the "labelType" property
 */
internal object LabelTypeGetter : (a_2.b_2) -> Unit by (contextOverload@ { get: a_2.b_2 ->
    get.g("labelType")
})
