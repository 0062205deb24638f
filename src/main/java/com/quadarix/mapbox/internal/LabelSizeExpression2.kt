package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * The lambda after `by` supplies invoke, so this singleton can be passed wherever an (Expression.ExpressionBuilder) ->
 * Unit is expected.
 */
internal object LabelSizeExpression2 : (Expression.ExpressionBuilder) -> Unit by {
  it.literal("labelSize")
}
