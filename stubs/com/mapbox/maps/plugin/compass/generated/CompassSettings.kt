// Stand-in for the Mapbox SDK (com.mapbox.maps.plugin.compass.generated): the compass's settings and their builder.
package com.mapbox.maps.plugin.compass.generated

interface CompassSettingsInterface {
  fun updateSettings(block: CompassSettings.Builder.() -> Any?)
}

class CompassSettings private constructor() {
  class Builder {
    var enabled: Boolean = true
    var position: Int = 0
    var marginLeft: Float = 4f
    var marginTop: Float = 4f
    var marginRight: Float = 4f
    var marginBottom: Float = 4f
  }
}
