/*
 * Appends a get of the is-2D-feature attribute, then literal true, as the operands of
 * Feature2DFilter's first equality test.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object Is2DFeatureTrue : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(Is2DFeatureAttribute)
        builder.literal(true)
    }
}
