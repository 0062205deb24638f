// Stand-in for the Mapbox SDK (com.mapbox.maps.plugin.compass): the compass's settings.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView

class CompassPlugin {
  var enabled: Boolean = true
  var position: Int = 0
  var marginLeft: Float = 4f
  var marginTop: Float = 4f
  var marginRight: Float = 4f
  var marginBottom: Float = 4f
}

val MapView.compass: CompassPlugin get() = getPlugin<CompassPlugin>("MAPBOX_COMPASS_PLUGIN_ID")!!
