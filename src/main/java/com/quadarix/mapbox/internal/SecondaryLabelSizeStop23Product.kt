package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop23Product : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        builder.get(SecondaryLabelSizeStop23Get)
        // Factor 2 at zoom 23 is one doubling over the zoom-22 value.
        builder.literal(2L)
    }
}
