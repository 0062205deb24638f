/*
 * Last stop, at zoom 25, with an output of eight times labelSize, computed through
 * SecondaryLabelSizeStop25Product.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop25 : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(25L)
        builder.product(SecondaryLabelSizeStop25Product)
    }
}
