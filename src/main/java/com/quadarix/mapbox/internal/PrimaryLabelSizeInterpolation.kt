package com.quadarix.mapbox.internal

import expressions.ExpressionDSL
import kotlin.jvm.internal.Lambda

internal object PrimaryLabelSizeInterpolation : Lambda<Unit>(1), Function1<ExpressionDSL.InterpolatorBuilder, Unit> {
    override fun invoke(interpolation: ExpressionDSL.InterpolatorBuilder) {
        // Stops must keep ascending zoom inputs, as interpolate expressions require, so the
        // zoom-25 stop stays last.
        interpolation.exponential(ExponentialBaseTwo)
        interpolation.zoom()
        interpolation.stop(CircleSizeStopFirst)
        interpolation.stop(CircleSizeStop22)
        interpolation.stop(CircleSizeStop23)
        interpolation.stop(CircleSizeStop24)
        interpolation.stop(PrimaryLabelSizeStop25)
    }
}
