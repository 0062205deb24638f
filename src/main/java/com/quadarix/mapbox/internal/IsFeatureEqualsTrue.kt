package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Compares the is-feature attribute with true
 */
internal object IsFeatureEqualsTrue : (a_2.b_2) -> Unit by (contextOverload@ { eq: a_2.b_2 ->
    eq.d(IsFeatureGetter)
    /**
     * A missing attribute or a string "true" does not match.
     */
    eq.h(true)
})
