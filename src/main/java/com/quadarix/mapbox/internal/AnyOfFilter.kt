package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Arguments of the "any" filter: has a marker or is a floating label
 */
internal object AnyOfFilter : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { any: Expression.ExpressionBuilder ->
    any.eq(HasMarkerEqualsTrue)
    /**
     * Either argument is enough; features with neither are filtered out.
     */
    any.eq(LabelTypeFloatingEquals)
})
