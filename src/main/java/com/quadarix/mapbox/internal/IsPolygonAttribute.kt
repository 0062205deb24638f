package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes
import xs.a_2

/**
 * The key comes from GeneralAttributes, so a rename there changes this.
 */
internal object IsPolygonAttribute : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.g(GeneralAttributes.ISPOLYGON.attribute)
    }
}
