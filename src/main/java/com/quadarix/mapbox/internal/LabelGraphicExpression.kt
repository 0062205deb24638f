package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Image expression that looks up the "labelGraphicId" property
 */
internal object LabelGraphicExpression : (Expression.ImageBuilder) -> Unit by (contextOverload@ { image: Expression.ImageBuilder ->
    image.get(LabelGraphicIdGetter)
})
