/*
 * Adds the string "labelOpacity" to the builder as a literal, naming the property to read.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelOpacityGetter : (Expression.ExpressionBuilder) -> Unit {

    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("labelOpacity")
    }
}
