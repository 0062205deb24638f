/*
 * Appends the string literal height, so a get expression built with it reads that feature
 * property.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object HeightPropertyGetter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("height")
    }
}
