package com.quadarix.mapbox.internal

import xs.a_2

// Base-2 exponential interpolation over zoom, with stops at 1, 22, 23, 24 and 25
internal object ScaleInterpolation : (a_2.d_2) -> Unit by {
  /**
   * ExponentialBaseTwo passes 2L, so any base here is a Long, not a Double.
   */
  it.l(ExponentialBaseTwo)
  it.k()
  /**
   * Stops are passed in ascending order: 1, 22, 23, 24, 25.
   */
  it.j(ZoomStopOne)
  it.j(ZoomStopTwentyTwo)
  it.j(ZoomStopTwentyThree)
  it.j(ZoomStopTwentyFour)
  it.j(ZoomStopTwentyFive)
}
