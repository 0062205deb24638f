package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

/**
 * Image expression that looks up the "model2DImageId" property
 */
internal object ImageExpression : (Expression.ImageBuilder) -> Unit by (contextOverload@ { image: Expression.ImageBuilder ->
    image.get(Model2DImageIdGetter)
})
