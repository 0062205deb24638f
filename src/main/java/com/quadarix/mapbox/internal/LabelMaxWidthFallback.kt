/*
 * Supplies the key for LabelMaxWidthMatch's final get, the same key LabelMaxWidthStop supplies.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelMaxWidthFallback : (Expression.ExpressionBuilder) -> Unit by {
    it.literal("labelMaxWidth")
}
