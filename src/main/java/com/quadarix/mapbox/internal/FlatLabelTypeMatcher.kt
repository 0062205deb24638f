/*
 * Appends a get expression built by LabelTypeGetter, then the typeValue of the FLAT label type as
 * a literal, giving the enclosing expression these two arguments in this order.
 */
package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType
import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object FlatLabelTypeMatcher : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get(LabelTypeGetter)
        builder.literal(MPLabelType.FLAT.typeValue)
    }
}
