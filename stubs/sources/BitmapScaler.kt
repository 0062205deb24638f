// Stand-in for the Mapbox SDK's source utilities (the file facade of com.mapbox.maps.extension.style.sources, which
// the code calls as static methods under this name): adding and getting a style's sources.
package sources

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.sources.Source
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.getSource

object BitmapScaler {
  @JvmStatic fun addSource(style: Style, source: Source) = style.addSource(source)
  @JvmStatic fun addSource(style: Style, source: sourcetypes.RasterTileSource) = source.addTo(style)
  @JvmStatic fun getSource(style: Style, sourceId: String): Source? = style.getSource(sourceId)
}
