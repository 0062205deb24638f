package com.quadarix.mapbox.internal

import expressions.ExpressionDsl.ExpressionBuilder

internal object Model2DScaleRemainderExpression {

    fun configure(builder: ExpressionBuilder) {
        // Emits the bare property name string. No lookup happens here.
        builder.literal("model2DScale")
    }
}
