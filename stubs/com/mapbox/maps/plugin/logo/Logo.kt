// Stand-in for the Mapbox SDK (com.mapbox.maps.plugin.logo): the logo's settings.
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView

class LogoPlugin {
  var enabled: Boolean = true
  var position: Int = 0
  var marginLeft: Float = 4f
  var marginTop: Float = 4f
  var marginRight: Float = 4f
  var marginBottom: Float = 4f
}

val MapView.logo: LogoPlugin get() = getPlugin<LogoPlugin>("MAPBOX_LOGO_PLUGIN_ID")!!
