/*
 * Multiplies labelSize by 4, so labelSize 12 gives 48 at zoom 24.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop24Product : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(SecondaryLabelSizeStop24Get)
        builder.literal(4L)
    }
}
