/*
 * Appends the attribute name from GeneralAttributes.ISCLIPLAYER as a string literal, which
 * IsClipLayerFalse uses as its lookup key.
 */
package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes
import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object IsClipLayerAttribute : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal(GeneralAttributes.ISCLIPLAYER.attribute)
    }
}
