/*
 * Multiplies labelSize by 8, so labelSize 12 gives 96 at zoom 25 and at any higher zoom.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop25Product : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(SecondaryLabelSizeStop25Get)
        builder.literal(8L)
    }
}
