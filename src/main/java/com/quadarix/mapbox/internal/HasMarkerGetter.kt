package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Reads the "hasMarker" property
 */
internal object HasMarkerGetter : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { get: Expression.ExpressionBuilder ->
    get.literal("hasMarker")
})
