/*
 * Adds a get of the model2DImageId property to an image expression, so the image id comes from
 * each feature.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object ImageModel2DSetter : (Expression.ImageBuilder) -> Unit {
    override fun invoke(builder: Expression.ImageBuilder) {
        builder.get(Model2DImageIdGetter)
    }
}
