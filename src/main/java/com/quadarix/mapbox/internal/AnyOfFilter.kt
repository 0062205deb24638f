package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Arguments of the "any" filter: has a marker or is a floating label
 */
internal object AnyOfFilter : (a_2.b_2) -> Unit by (contextOverload@ { any: a_2.b_2 ->
    any.c(HasMarkerEqualsTrue)
    /**
     * Either argument is enough; features with neither are filtered out.
     */
    any.c(LabelTypeFloatingEquals)
})
