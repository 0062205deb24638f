/*
 * Appends four arguments in a fixed order: two numeric literals between two reads of
 * labelMaxWidth, built through LabelMaxWidthStop and LabelMaxWidthFallback.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelMaxWidthMatch : (Expression.ExpressionBuilder) -> Unit by {
    it.get(LabelMaxWidthStop)
    it.literal(0.0)
    it.literal(9.999999999E9)
    it.get(LabelMaxWidthFallback)
}
