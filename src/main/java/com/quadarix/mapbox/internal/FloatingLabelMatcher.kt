package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType

import xs.a_2

/**
 * Matches floating labels to their formatted label text, anything else to an empty string
 */
internal object FloatingLabelMatcher : (a_2.b_2) -> Unit by (contextOverload@ { match: a_2.b_2 ->
    match.d(LabelTypeGetter)
    /**
     * The order is fixed: input, then the floating value, then its output, then the fallback.
     */
    match.g(MPLabelType.FLOATING.typeValue)
    match.d(LabelTextGetter)
    match.g("")
})
