/*
 * Appends two equality tests into the enclosing builder: is-2D-feature equals true, and
 * elevated2DModel equals false.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object Feature2DFilter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.eq(Is2DFeatureTrue)
        builder.eq(Elevated2DModelFalse)
    }
}
