/*
 * Acts as a builder block that appends a single string key when invoked.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelHaloWidthGet : (Expression.ExpressionBuilder) -> Unit by {
    it.literal("labelHaloWidth")
}
