package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop1 : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        // The zoom input 1 is paired with the product that follows; call order defines the pair.
        builder.literal(1L)
        builder.product(SecondaryLabelSizeStop1Product)
    }
}
