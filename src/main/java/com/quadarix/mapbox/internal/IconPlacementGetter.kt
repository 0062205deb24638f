package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Reads the "iconPlacement" property
 */
internal object IconPlacementGetter : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { get: Expression.ExpressionBuilder ->
    get.literal("iconPlacement")
})
