package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Reads the "labelGraphicId" property
 */
internal object LabelGraphicIdGetter : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { get: Expression.ExpressionBuilder ->
    get.literal("labelGraphicId")
})
