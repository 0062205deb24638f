package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object IconIdGet : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        // Feature property key read by get; it must match the key written into each feature's
        // properties.
        builder.literal("iconId")
    }
}
