/*
 * Appends two equality tests into the enclosing builder: polygon attribute equals true, and
 * clip-layer attribute equals false.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object PolygonClipFilter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.eq(IsPolygonTrue)
        builder.eq(IsClipLayerFalse)
    }
}
