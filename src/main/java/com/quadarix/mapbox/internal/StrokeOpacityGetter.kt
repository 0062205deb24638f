package com.quadarix.mapbox.internal

import xs.a_2

/**
 * A literal strokeOpacity key; its spelling is the only link to the property.
 */
internal object StrokeOpacityGetter : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.g("strokeOpacity")
    }
}
