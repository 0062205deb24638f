package com.quadarix.mapbox.internal

import xs.a_2

/**
 * Arguments of the "all" filter: is a feature, has collision and matches the "any" filter
 */
internal object AllOfFilter : (a_2.b_2) -> Unit by (contextOverload@ { all: a_2.b_2 ->
    all.c(IsFeatureEqualsTrue)
    all.c(HasCollisionEqualsTrue)
    // Nested "any" expression built from AnyOfFilter
    val any = a_2.b_2("any")
    AnyOfFilter(any)
    /**
     * AnyOfFilter only adds arguments; a() builds the nested "any" before it joins "all".
     */
    all.b.add(any.a())
})
