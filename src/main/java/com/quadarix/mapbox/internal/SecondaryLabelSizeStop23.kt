package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop23 : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        // The zoom input must precede its output, and 23 must stay between 22 and 24.
        builder.literal(23L)
        builder.product(SecondaryLabelSizeStop23Product)
    }
}
