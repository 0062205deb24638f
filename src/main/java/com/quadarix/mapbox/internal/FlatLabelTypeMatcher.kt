package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType
import expressions.Expression

/**
 * Emits the labelType lookup followed by the FLAT type value, for comparison.
 */
internal object FlatLabelTypeMatcher : (Expression.Builder) -> Unit {
    override fun invoke(builder: Expression.Builder) {
        builder.get(LabelTypeGetter)
        builder.literal(MPLabelType.FLAT.typeValue)
    }
}
