/*
 * Decides whether a feature's label may stay on the map by testing its screen rectangle against
 * every point marker and then against the other labels, and keeps mapOverlay.labelMarkers in step
 * with that decision. Point boxes are built here from each point's bitmap size, and label boxes
 * come from LabelOverlay.screenBounds. Both use the current projection, so the outcome changes as
 * the map moves. A selected feature's label is kept whether or not it clashes.
 */
package geomap

import android.graphics.Point
import android.os.RemoteException
import com.allevan.maps.geomap.data.MapData
import o9.f_2
import o9.g_2
import r8.o_2
import z8.c_2

class AddLabelToMapContinuation(
    private val fragment: GeoMapFragment,
    private val label: MapOverlay.LabelOverlay,
    private val feature: MapData.Feature,
    private val markerOptions: f_2
) {
    suspend operator fun invoke() {
        val mapOverlay = fragment.viewModel.mapOverlay
        val googleMap = fragment.googleMap
        val projection = googleMap.c()
        val labelScreenBounds = label.screenBounds(projection)
        // screenBounds passes left, right, top and bottom in that order, so a to d are read back
        // in the same order.
        val left = labelScreenBounds.a
        val right = labelScreenBounds.b
        val top = labelScreenBounds.c
        val bottom = labelScreenBounds.d

        var isClashing = false
        for (it in mapOverlay.pointMarkers.values) {
            val position = it.position
            o_2.h(position)
            val screenPoint = try {
                c_2.i(projection.a.F(position)) as Point
            } catch (e: RemoteException) {
                throw g_2(e)
            }
            // Each point box is shrunk by 2 px per side, so a 20 px wide bitmap at x=100 spans
            // 92..108, and a label that only grazes its edge does not clash.
            val pointLeft = screenPoint.x - it.bitmap!!.width / 2 + 2
            val pointTop = screenPoint.y - it.bitmap.height / 2 + 2
            val pointRight = screenPoint.x + it.bitmap.width / 2 - 2
            val pointBottom = screenPoint.y + it.bitmap.height / 2 - 2

            if (left < pointRight && pointLeft < right && top < pointBottom && pointTop < bottom) {
                isClashing = true
                break
            }
        }

        if (!isClashing) {
            // no point is in the way, so check the other labels
            for (it in mapOverlay.labelMarkers.values - label) {
                val screenBounds = it.screenBounds(projection)

                if (left < screenBounds.b && screenBounds.a < right && top < screenBounds.d && screenBounds.c < bottom) {
                    isClashing = true
                    break
                }
            }
        }

        val isSelected = mapOverlay.selectedFeature.value == feature
        val containsValue: Boolean = mapOverlay.labelMarkers.containsValue(label)

        // Add only when absent and remove only when present, so repeated runs with the same
        // outcome change nothing. removeLabel runs before the insert, so whatever it drops for an
        // equal label cannot touch the entry just stored.
        if (!isClashing || isSelected) {
            if (!containsValue) {
                googleMap.b(markerOptions)?.also { marker ->
                    fragment.viewModel.mapOverlay.run {
                        removeLabel(label)
                        labelMarkers[marker] = label
                    }
                }
            }
        } else {
            if (containsValue) {
                mapOverlay.removeLabel(label)
            }
        }
    }
}
