package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object IconImageBuilder : Lambda<Unit>(1), Function1<ExpressionDSL.ImageBuilder, Unit> {
    override fun invoke(image: ExpressionDSL.ImageBuilder) {
        // The image id comes from each feature's iconId, so an image under that id must already be
        // in the style.
        image.get(IconIdGet)
    }
}
