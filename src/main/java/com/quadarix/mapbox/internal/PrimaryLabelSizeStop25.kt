package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object PrimaryLabelSizeStop25 : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        // The zoom input must be emitted before its output, because a stop is read as an (input,
        // output) pair.
        builder.literal(25L)
        builder.product(PrimaryLabelSizeStop25Product)
    }
}
