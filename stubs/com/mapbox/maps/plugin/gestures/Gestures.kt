// Stand-in for the Mapbox SDK (com.mapbox.maps.plugin.gestures): the listeners registered on the map's gestures.
package com.mapbox.maps.plugin.gestures

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView

fun interface OnMapClickListener {
  fun onMapClick(point: Point): Boolean
}

interface OnMoveListener {
  fun onMoveBegin(detector: MoveGestureDetector)
  fun onMove(detector: MoveGestureDetector): Boolean
  fun onMoveEnd(detector: MoveGestureDetector)
}

/**
 * This stub only keeps the listeners and detects no gestures. The Mapbox SDK calls them on taps
 * and drags.
 */
class GesturesPlugin {
  val mapClickListeners = ArrayList<OnMapClickListener>()
  val moveListeners = ArrayList<OnMoveListener>()

  fun addOnMapClickListener(listener: OnMapClickListener) { mapClickListeners.add(listener) }
  fun removeOnMapClickListener(listener: OnMapClickListener) { mapClickListeners.remove(listener) }
  fun addOnMoveListener(listener: OnMoveListener) { moveListeners.add(listener) }
  fun removeOnMoveListener(listener: OnMoveListener) { moveListeners.remove(listener) }
}

val MapView.gestures: GesturesPlugin get() = getPlugin<GesturesPlugin>("MAPBOX_GESTURES_PLUGIN_ID")!!

fun MapView.addOnMapClickListener(listener: OnMapClickListener) = gestures.addOnMapClickListener(listener)
fun MapView.removeOnMapClickListener(listener: OnMapClickListener) = gestures.removeOnMapClickListener(listener)
