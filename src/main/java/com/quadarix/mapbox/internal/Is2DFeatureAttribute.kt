/*
 * Appends the attribute name held by GeneralAttributes.IS2DFEATURE as a string literal, which
 * Is2DFeatureTrue uses as its lookup key.
 */
package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes
import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object Is2DFeatureAttribute : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(GeneralAttributes.IS2DFEATURE.attribute)
    }
}
