/*
 * Adds the literal "fillOpacity" to the builder, the same output that FillOpacityGetter produces.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object FillOpacityPropertyGetter : (Expression.ExpressionBuilder) -> Unit {

    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("fillOpacity")
    }
}
