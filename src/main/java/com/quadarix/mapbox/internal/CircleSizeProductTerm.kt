/*
 * Appends two product factors, the circleSize property value and a very small constant, so a
 * circleSize of 4194304 yields exactly 1.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object CircleSizeProductTerm : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(CircleSizeGetter)
        // circleSize scaled by 2^-22
        builder.literal(2.384185791015625e-07)
    }
}
