package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

// Base-2 exponential interpolation over zoom, with stops at 1, 22, 23, 24 and 25
internal object ScaleInterpolation : (Expression.InterpolatorBuilder) -> Unit by {
  /**
   * ExponentialBaseTwo passes 2L, so any base here is a Long, not a Double.
   */
  it.exponential(ExponentialBaseTwo)
  it.zoom()
  /**
   * Stops are passed in ascending order: 1, 22, 23, 24, 25.
   */
  it.stop(ZoomStopOne)
  it.stop(ZoomStopTwentyTwo)
  it.stop(ZoomStopTwentyThree)
  it.stop(ZoomStopTwentyFour)
  it.stop(ZoomStopTwentyFive)
}
