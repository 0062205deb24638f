// Stand-in for the Mapbox SDK (com.mapbox.maps.plugin.attribution): the attribution button's settings.
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView

class AttributionPlugin {
  var enabled: Boolean = true
  var position: Int = 0
  var marginLeft: Float = 92f
  var marginTop: Float = 4f
  var marginRight: Float = 4f
  var marginBottom: Float = 4f
}

val MapView.attribution: AttributionPlugin get() = getPlugin<AttributionPlugin>("MAPBOX_ATTRIBUTION_PLUGIN_ID")!!
