/*
 * Configures an exponential interpolation over zoom whose stops come from the listed stop objects,
 * ending at zoom 25 with eight times a value fetched through get.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object PrimaryLabelSizeInterpolation : Lambda<Unit>(1), Function1<Expression.InterpolatorBuilder, Unit> {
    override fun invoke(interpolation: Expression.InterpolatorBuilder) {
        interpolation.exponential(ExponentialBaseTwo)
        // The zoom input goes after the interpolation type and before the stops, matching the
        // argument order of an interpolate expression.
        interpolation.zoom()
        interpolation.stop(CircleSizeStopFirst)
        interpolation.stop(CircleSizeStop22)
        interpolation.stop(CircleSizeStop23)
        interpolation.stop(CircleSizeStop24)
        // Stops must stay in ascending zoom order, so this zoom 25 stop stays last.
        interpolation.stop(PrimaryLabelSizeStop25)
    }
}
