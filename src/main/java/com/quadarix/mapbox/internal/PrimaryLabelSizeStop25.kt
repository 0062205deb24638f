/*
 * Final interpolation stop: at zoom 25 the output is the product built by
 * PrimaryLabelSizeStop25Product.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object PrimaryLabelSizeStop25 : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        // The zoom input comes first and the output second; swapping them would misplace the stop
        // pair.
        builder.literal(25L)
        builder.product(PrimaryLabelSizeStop25Product)
    }
}
