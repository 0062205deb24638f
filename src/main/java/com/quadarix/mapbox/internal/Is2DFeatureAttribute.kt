package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes
import xs.a_2

/**
 * The key comes from GeneralAttributes.IS2DFEATURE, so edit it there.
 */
internal object Is2DFeatureAttribute : (a_2.b_2) -> Unit {
    override fun invoke(builder: a_2.b_2) {
        builder.g(GeneralAttributes.IS2DFEATURE.attribute)
    }
}
