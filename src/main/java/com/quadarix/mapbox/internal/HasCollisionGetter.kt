package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Reads the "hasCollision" property
 */
internal object HasCollisionGetter : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { get: Expression.ExpressionBuilder ->
    get.literal("hasCollision")
})
