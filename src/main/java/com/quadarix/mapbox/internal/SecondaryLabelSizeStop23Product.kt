/*
 * Multiplies labelSize by 2, so labelSize 12 gives 24 at zoom 23.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeStop23Product : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(SecondaryLabelSizeStop23Get)
        builder.literal(2L)
    }
}
