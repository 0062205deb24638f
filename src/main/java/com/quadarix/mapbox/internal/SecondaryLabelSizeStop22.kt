package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop22 : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        // The zoom input must precede its output. Stops must stay ascending after the zoom-1 stop.
        builder.literal(22L)
        builder.product(SecondaryLabelSizeStop22Product)
    }
}
