/*
 * Builder block appending one string key, matching LabelHaloBlurFallbackGet's output exactly.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelHaloBlurGet : (Expression.ExpressionBuilder) -> Unit by {
    it.literal("labelHaloBlur")
}
