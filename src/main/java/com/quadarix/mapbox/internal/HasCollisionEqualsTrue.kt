package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Compares the "hasCollision" property with true
 */
internal object HasCollisionEqualsTrue : (a_2.b_2) -> Unit by (contextOverload@ { eq: a_2.b_2 ->
    eq.d(HasCollisionGetter)
    /**
     * A missing property or a string "true" does not match.
     */
    eq.h(true)
})
