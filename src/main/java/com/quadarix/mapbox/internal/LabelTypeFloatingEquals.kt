package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Compares the label type with the floating label type
 */
internal object LabelTypeFloatingEquals : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { eq: Expression.ExpressionBuilder ->
    eq.get(LabelTypeFieldGetter)
    /**
     * Keep this in step with the value FloatingLabelMatcher tests.
     */
    eq.literal(MPLabelType.FLOATING.typeValue)
})
