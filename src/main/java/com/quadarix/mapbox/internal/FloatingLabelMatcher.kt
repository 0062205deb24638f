package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Matches floating labels to their formatted label text, anything else to an empty string
 */
internal object FloatingLabelMatcher : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { match: Expression.ExpressionBuilder ->
    match.get(LabelTypeGetter)
    /**
     * The order is fixed: input, then the floating value, then its output, then the fallback.
     */
    match.literal(MPLabelType.FLOATING.typeValue)
    match.get(LabelTextGetter)
    match.literal("")
})
