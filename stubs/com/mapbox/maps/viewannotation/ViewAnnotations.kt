// Stand-in for the Mapbox SDK (com.mapbox.maps.viewannotation): views pinned to map points, held by the manager.
package com.mapbox.maps.viewannotation

import android.view.View
import com.mapbox.geojson.Geometry
import com.mapbox.maps.MapView
import com.mapbox.maps.ViewAnnotationAnchorConfig

class ViewAnnotationOptions private constructor(
  val annotatedFeature: Geometry?, val variableAnchors: List<ViewAnnotationAnchorConfig>?, val allowOverlap: Boolean?,
  val visible: Boolean?, val width: Double?, val height: Double?,
) {
  class Builder {
    private var geometry: Geometry? = null
    private var variableAnchors: List<ViewAnnotationAnchorConfig>? = null
    private var allowOverlap: Boolean? = null
    private var visible: Boolean? = null
    private var width: Double? = null
    private var height: Double? = null
    fun annotatedFeature(geometry: Geometry?) = apply { this.geometry = geometry }
    fun variableAnchors(anchors: List<ViewAnnotationAnchorConfig>?) = apply { variableAnchors = anchors }
    fun allowOverlap(allowOverlap: Boolean?) = apply { this.allowOverlap = allowOverlap }
    fun visible(visible: Boolean?) = apply { this.visible = visible }
    fun width(width: Double?) = apply { this.width = width }
    fun height(height: Double?) = apply { this.height = height }
    fun build() = ViewAnnotationOptions(geometry, variableAnchors, allowOverlap, visible, width, height)
  }
}

fun viewAnnotationOptions(block: ViewAnnotationOptions.Builder.() -> Unit): ViewAnnotationOptions =
  ViewAnnotationOptions.Builder().apply(block).build()

fun ViewAnnotationOptions.Builder.geometry(geometry: Geometry): ViewAnnotationOptions.Builder = annotatedFeature(geometry)

/**
 * This stub only records each view's options. The Mapbox SDK also attaches the view to the map and
 * moves it with the camera.
 */
class ViewAnnotationManager internal constructor(private val mapView: MapView) {
  private val annotations = LinkedHashMap<View, ViewAnnotationOptions>()


  fun addViewAnnotation(view: View, options: ViewAnnotationOptions) {
    annotations[view] = options
  }

  fun removeViewAnnotation(view: View): Boolean = annotations.remove(view) != null

  fun removeAllViewAnnotations() = annotations.clear()

  fun getViewAnnotationOptions(view: View): ViewAnnotationOptions? = annotations[view]
}
