/*
 * Lowest stop: at zoom 1 the output is labelSize times a tiny factor, so the size there is close
 * to zero.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop1 : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(1L)
        builder.product(SecondaryLabelSizeStop1Product)
    }
}
