package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes

import xs.a_2

/**
 * Reads the is-feature attribute
 */
internal object IsFeatureGetter : (a_2.b_2) -> Unit by (contextOverload@ { get: a_2.b_2 ->
    get.g(GeneralAttributes.ISFEATURE.attribute)
})
