/*
 * Appends four operands in order: the feature's labelMaxWidth, the literals 0.0 and 9999999999.0,
 * and labelMaxWidth read again. The enclosing builder decides how they combine.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelZoomRangeFilter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(LabelMaxWidthGetter)
        builder.literal(0.0)
        builder.literal(9999999999.0)
        builder.get(LabelMaxWidthFallbackGetter)
    }
}
