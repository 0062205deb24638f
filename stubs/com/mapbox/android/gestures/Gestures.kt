// Stand-in for the Mapbox SDK (com.mapbox.android.gestures): the move detector handed to move listeners.
package com.mapbox.android.gestures

open class MoveGestureDetector {
  open var focalPoint: android.graphics.PointF = android.graphics.PointF()
  open val pointersCount: Int get() = 0
}
