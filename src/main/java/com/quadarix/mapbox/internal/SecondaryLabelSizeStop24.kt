/*
 * Stop at zoom 24 whose output is four times labelSize, computed through
 * SecondaryLabelSizeStop24Product.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop24 : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(24L)
        builder.product(SecondaryLabelSizeStop24Product)
    }
}
