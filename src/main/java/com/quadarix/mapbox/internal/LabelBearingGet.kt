package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object LabelBearingGet : Lambda<Unit>(1), Function1<ExpressionDSL.ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionDSL.ExpressionBuilder) {
        builder.literal("labelBearing")
    }
}
