/*
 * Appends the attribute name from GeneralAttributes.ISPOLYGON as a string literal, which
 * IsPolygonTrue uses as its lookup key.
 */
package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes
import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object IsPolygonAttribute : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(GeneralAttributes.ISPOLYGON.attribute)
    }
}
