// Stand-in for the Mapbox SDK's layer utilities (the file facade of com.mapbox.maps.extension.style.layers, which
// the code calls as static methods): getting and adding a style's layers.
package styleutils

import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.addLayerAt
import com.mapbox.maps.extension.style.layers.getLayer

object LayerUtils {
  @JvmStatic fun getLayer(style: Style, layerId: String): Layer? = style.getLayer(layerId)
  @JvmStatic fun addLayer(style: Style, layer: Layer, position: LayerPosition?) = style.addLayerAt(layer, position)
}
