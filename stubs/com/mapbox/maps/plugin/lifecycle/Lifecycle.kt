// Stand-in for the Mapbox SDK (com.mapbox.maps.plugin.lifecycle): keeps the observers registered for a map view.
package com.mapbox.maps.plugin.lifecycle

import android.view.View
import com.mapbox.maps.MapboxLifecycleObserver

class MapboxLifecyclePlugin {
  val observers = ArrayList<MapboxLifecycleObserver>()

  fun registerLifecycleObserver(mapView: View, observer: MapboxLifecycleObserver) {
    observers.add(observer)
  }
}
