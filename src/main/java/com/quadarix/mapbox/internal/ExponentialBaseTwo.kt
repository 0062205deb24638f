/*
 * Supplies the base that ScaleInterpolation passes to its exponential interpolator.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ExponentialBaseTwo : (Expression.ExpressionBuilder) -> Unit by {
    it.literal(2L)
}
