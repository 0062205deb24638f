/*
 * Appends a get of the clip-layer attribute, then literal false, as the operands of
 * PolygonClipFilter's second equality test.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object IsClipLayerFalse : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(IsClipLayerAttribute)
        builder.literal(false)
    }
}
