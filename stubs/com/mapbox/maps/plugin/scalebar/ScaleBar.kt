// Stand-in for the Mapbox SDK (com.mapbox.maps.plugin.scalebar): the scale bar's settings.
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView

class ScaleBarPlugin {
  var enabled: Boolean = true
}

val MapView.scalebar: ScaleBarPlugin get() = getPlugin<ScaleBarPlugin>("MAPBOX_SCALEBAR_PLUGIN_ID")!!
