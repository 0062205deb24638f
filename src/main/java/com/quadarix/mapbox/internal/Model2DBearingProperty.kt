/*
 * Appends the string literal model2DBearing to the given Mapbox expression builder.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

internal object Model2DBearingProperty {

    fun configure(builder: ExpressionBuilder) {
        builder.literal("model2DBearing")
    }
}
