/*
 * Appends the string literal "model2DImageId", the property key ImageModel2DSetter reads to choose
 * each feature's image.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object Model2DImageIdGetter : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("model2DImageId")
    }
}
