/*
 * Appends the string literal "elevated2DModel", which Elevated2DModelFalse uses as the property
 * key it reads.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object Elevated2DModelAttribute : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("elevated2DModel")
    }
}
