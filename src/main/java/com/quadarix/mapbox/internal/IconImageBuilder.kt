/*
 * Fills an image expression with a get of the iconId property, so each feature's image name comes
 * from its own data.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object IconImageBuilder : Lambda<Unit>(1), Function1<Expression.ImageBuilder, Unit> {
    override fun invoke(image: Expression.ImageBuilder) {
        image.get(IconIdGet)
    }
}
