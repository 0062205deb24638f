/*
 * Multiplies labelSize by 1, so labelSize 12 stays 12 at zoom 22.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop22Product : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(SecondaryLabelSizeStop22Get)
        builder.literal(1L)
    }
}
