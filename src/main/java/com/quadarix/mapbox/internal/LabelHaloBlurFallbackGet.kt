/*
 * Appends the same key as LabelHaloBlurGet, so both blocks build identical output.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelHaloBlurFallbackGet : (Expression.ExpressionBuilder) -> Unit by {
    it.literal("labelHaloBlur")
}
