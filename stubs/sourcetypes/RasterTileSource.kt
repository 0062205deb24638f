// Stand-in for the Mapbox SDK's raster tile source as the code builds it (its property maps filled directly): the
// properties it holds go to the style as one source when it is added; later ones are set on the style too.
package sourcetypes

import app.property.NamedProperty
import com.mapbox.bindgen.Value
import com.mapbox.maps.Style

class RasterTileSource(val sourceId: String) {
  val sourceProperties = HashMap<String, NamedProperty<*>>()
  val volatileProperties = HashMap<String, NamedProperty<*>>()
  private var style: Style? = null

  fun setProperty(property: NamedProperty<*>) {
    sourceProperties[property.propertyName] = property
    style?.setStyleSourceProperty(sourceId, property.propertyName, property.nativeValue)
  }

  fun addTo(style: Style) {
    val properties = HashMap<String, Value>()
    (sourceProperties + volatileProperties).forEach { (name, property) -> properties[name] = property.nativeValue }
    properties["type"] = Value("raster")
    style.addStyleSource(sourceId, Value(properties))
    this.style = style
  }
}
