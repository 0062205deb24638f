/*
 * Scales each feature's labelSize with zoom through a base-2 exponential interpolation across
 * stops at zooms 1, 22, 23, 24 and 25. From zoom 22 upward the factor doubles at each level, so
 * labelSize 10 gives 10, 20, 40 and 80.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object SecondaryLabelSizeInterpolation : Lambda<Unit>(1), Function1<Expression.InterpolatorBuilder, Unit> {
    override fun invoke(interpolation: Expression.InterpolatorBuilder) {
        interpolation.exponential(SecondaryExponentialBase)
        interpolation.zoom()
        interpolation.stop(SecondaryLabelSizeStop1)
        interpolation.stop(SecondaryLabelSizeStop22)
        interpolation.stop(SecondaryLabelSizeStop23)
        interpolation.stop(SecondaryLabelSizeStop24)
        // Between stops the base-2 curve applies, so labelSize 10 at zoom 22.5 gives about 14.1;
        // above zoom 25 the last stop's value holds.
        interpolation.stop(SecondaryLabelSizeStop25)
    }
}
