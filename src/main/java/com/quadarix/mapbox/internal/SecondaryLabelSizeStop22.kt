/*
 * Stop at zoom 22 where the output equals labelSize unchanged; the stops after it double from
 * here.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop22 : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(22L)
        builder.product(SecondaryLabelSizeStop22Product)
    }
}
