/*
 * Appends a get of the polygon attribute, then literal true, as the operands of
 * PolygonClipFilter's first equality test.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object IsPolygonTrue : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(IsPolygonAttribute)
        builder.literal(true)
    }
}
