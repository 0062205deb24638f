package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop24 : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        // The zoom input must precede its output, and 24 must stay between 23 and 25.
        builder.literal(24L)
        builder.product(SecondaryLabelSizeStop24Product)
    }
}
