package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object LabelColorGet2 : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        // Feature property key read by get; features lacking it give null to the consuming
        // expression.
        builder.literal("labelColor")
    }
}
