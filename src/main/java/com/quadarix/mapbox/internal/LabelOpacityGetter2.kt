package com.quadarix.mapbox.internal

import xs.a_2

/**
 * A literal labelOpacity key with no GeneralAttributes constant behind it.
 */
internal object LabelOpacityGetter2 : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.g("labelOpacity")
    }
}
