/*
 * Multiplies labelSize by 2.384185791015625E-7, so labelSize 10 gives about 2.38E-6 at zoom 1.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop1Product : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(SecondaryLabelSizeStop1Get)
        builder.literal(2.384185791015625E-7)
    }
}
