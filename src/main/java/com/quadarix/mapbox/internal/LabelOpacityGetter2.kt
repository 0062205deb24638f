/*
 * Appends the string literal "labelOpacity" to the given builder, for use as a feature property
 * key.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelOpacityGetter2 : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("labelOpacity")
    }
}
