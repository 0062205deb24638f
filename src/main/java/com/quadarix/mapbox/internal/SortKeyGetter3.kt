package com.quadarix.mapbox.internal

import expressions.ExpressionDsl.ExpressionBuilder

private object SortKeyGetter3 {

    fun configure(builder: ExpressionBuilder) {
        // Emits only the property name as a string literal. No lookup happens here.
        builder.literal("sortKey")
    }
}
