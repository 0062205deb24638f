package com.quadarix.mapbox.internal

import com.quadarix.mapbox.attributes.GeneralAttributes

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Reads the is-feature attribute
 */
internal object IsFeatureGetter : (Expression.ExpressionBuilder) -> Unit by (contextOverload@ { get: Expression.ExpressionBuilder ->
    get.literal(GeneralAttributes.ISFEATURE.attribute)
})
