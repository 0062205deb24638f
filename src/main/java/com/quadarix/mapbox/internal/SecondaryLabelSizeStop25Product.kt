package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop25Product : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        builder.get(SecondaryLabelSizeStop25Get)
        // Factor 8 at zoom 25 is three doublings over the zoom-22 value.
        builder.literal(8L)
    }
}
