package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop25 : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        // The last stop. Zooms beyond 25 keep this output, since interpolation clamps past the
        // final stop.
        builder.literal(25L)
        builder.product(SecondaryLabelSizeStop25Product)
    }
}
