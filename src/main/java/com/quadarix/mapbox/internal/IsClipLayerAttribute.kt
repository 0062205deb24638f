package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes
import xs.a_2

/**
 * The key comes from GeneralAttributes.ISCLIPLAYER, not a literal string here.
 */
internal object IsClipLayerAttribute : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.g(GeneralAttributes.ISCLIPLAYER.attribute)
    }
}
