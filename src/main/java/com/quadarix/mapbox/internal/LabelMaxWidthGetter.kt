/*
 * Appends the string literal "labelMaxWidth", which LabelZoomRangeFilter passes to get for its
 * first operand.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelMaxWidthGetter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("labelMaxWidth")
    }
}
