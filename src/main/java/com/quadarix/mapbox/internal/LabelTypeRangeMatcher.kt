/*
 * Appends four arguments in this order: a get from LabelMaxWidthGetter, the bounds 0.0 and
 * 9999999999.0, and a get from LabelMaxWidthFallbackGetter.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelTypeRangeMatcher : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(LabelMaxWidthGetter)
        builder.literal(0.0)
        builder.literal(9999999999.0)
        builder.get(LabelMaxWidthFallbackGetter)
    }
}
