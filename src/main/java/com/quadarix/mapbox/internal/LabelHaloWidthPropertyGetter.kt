/*
 * Adds the literal "labelHaloWidth" to the builder, the same output that LabelHaloWidthGetter
 * produces.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object LabelHaloWidthPropertyGetter : (Expression.ExpressionBuilder) -> Unit {

    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("labelHaloWidth")
    }
}
