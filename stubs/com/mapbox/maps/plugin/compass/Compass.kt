// Stand-in for the Mapbox SDK (com.mapbox.maps.plugin.compass): the compass's settings.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.compass.generated.CompassSettings
import com.mapbox.maps.plugin.compass.generated.CompassSettingsInterface

class CompassPlugin : CompassSettingsInterface {
  /** The current settings; [updateSettings] edits them in place. */
  private val settings = CompassSettings.Builder()
  val position: Int get() = settings.position

  override fun updateSettings(block: CompassSettings.Builder.() -> Any?) {
    settings.block()
  }
}

val MapView.compass: CompassPlugin get() = getPlugin<CompassPlugin>("MAPBOX_COMPASS_PLUGIN_ID")!!
