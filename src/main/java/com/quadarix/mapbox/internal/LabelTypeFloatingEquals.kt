package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType

import xs.a_2

/**
 * Compares the label type with the floating label type
 */
internal object LabelTypeFloatingEquals : (a_2.b_2) -> Unit by (contextOverload@ { eq: a_2.b_2 ->
    eq.d(LabelTypeFieldGetter)
    /**
     * Keep this in step with the value FloatingLabelMatcher tests.
     */
    eq.g(MPLabelType.FLOATING.typeValue)
})
