/*
 * Appends three equality tests to an expression builder, each comparing a feature property read
 * with get to a literal: labelType to the graphic type value, hasCollision to true, and the
 * ISFEATURE attribute to true.
 */
package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType
import com.quadarix.mapbox.attributes.GeneralAttributes
import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

private object LabelLayerFilter {

    // Conditions for graphic labels that collide and are features
    fun configure(builder: ExpressionBuilder) {
        builder.eq {
            get { literal("labelType") }
            literal(MPLabelType.GRAPHIC.typeValue)
        }
        builder.eq {
            get { literal("hasCollision") }
            literal(true)
        }
        builder.eq {
            get { literal(GeneralAttributes.ISFEATURE.attribute) }
            literal(true)
        }
    }
}
