// Stand-in for the Mapbox SDK (com.mapbox.maps.plugin.compass): the compass's settings.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.compass.generated.CompassSettings
import com.mapbox.maps.plugin.compass.generated.CompassSettingsInterface

class CompassPlugin : CompassSettingsInterface {
  var enabled: Boolean = true
  var position: Int = 0
  var marginLeft: Float = 4f
  var marginTop: Float = 4f
  var marginRight: Float = 4f
  var marginBottom: Float = 4f

  /** Runs [block] on a builder holding the current settings, then keeps what it set. */
  override fun updateSettings(block: CompassSettings.Builder.() -> Any?) {
    val builder = CompassSettings.Builder().also {
      it.enabled = enabled; it.position = position
      it.marginLeft = marginLeft; it.marginTop = marginTop; it.marginRight = marginRight; it.marginBottom = marginBottom
    }
    builder.block()
    enabled = builder.enabled; position = builder.position
    marginLeft = builder.marginLeft; marginTop = builder.marginTop; marginRight = builder.marginRight; marginBottom = builder.marginBottom
  }
}

val MapView.compass: CompassPlugin get() = getPlugin<CompassPlugin>("MAPBOX_COMPASS_PLUGIN_ID")!!
