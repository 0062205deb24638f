package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop22Product : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        builder.get(SecondaryLabelSizeStop22Get)
        // Factor 1 at zoom 22, so the label shows exactly labelSize there.
        builder.literal(1L)
    }
}
