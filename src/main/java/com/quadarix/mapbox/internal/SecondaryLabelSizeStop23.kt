/*
 * Stop at zoom 23 whose output is double labelSize, computed through
 * SecondaryLabelSizeStop23Product.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop23 : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(23L)
        builder.product(SecondaryLabelSizeStop23Product)
    }
}
