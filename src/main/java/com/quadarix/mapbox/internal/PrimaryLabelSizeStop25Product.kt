/*
 * Multiplies the value fetched with CircleSizeGetterFifth by 8, so a fetched value of 5 yields 40
 * at zoom 25.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object PrimaryLabelSizeStop25Product : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(CircleSizeGetterFifth)
        builder.literal(8L)
    }
}
