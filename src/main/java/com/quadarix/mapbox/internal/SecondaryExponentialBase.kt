/*
 * Supplies base 2 for the exponential interpolation, so the curve between two stops follows powers
 * of two.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryExponentialBase : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(exponential: Expression.ExpressionBuilder) {
        exponential.literal(2L)
    }
}
