/*
 * Models what the map shows for one feature: a point icon or a label bitmap, each with a position
 * taken from the feature's geometry. Equality and hashing use only the feature, so an overlay can
 * be found in or removed from map values by feature, whatever its bitmap.
 */
package geomap

import android.graphics.Bitmap
import android.graphics.Point
import android.os.RemoteException
import com.google.android.gms.maps.model.LatLng
import com.allevan.maps.geomap.data.MapData
import fe.a_2
import l2.y1_2
import m9.f_2
import o9.b_2
import o9.g_2
import r8.o_2
import z8.c_2

sealed class MapOverlay {

    abstract val feature: MapData.Feature

    class PointOverlay(
        override val feature: MapData.Feature,
        val bitmap: Bitmap?,
    ) : MapOverlay() {

        /**
         * icon and position are computed once, at construction, from the bitmap and the geometry.
         */
        val icon: b_2? = y1_2.a(bitmap)

        val position:LatLng = feature.geometry.toLatLng()

        // Overlays are equal when they show the same feature
        override fun equals(other: Any?): Boolean = (other as? PointOverlay)?.feature == feature

        override fun hashCode(): Int = feature.hashCode()
    }

    class LabelOverlay(
        override val feature: MapData.Feature,
        val bitmap: Bitmap?,
        val yOffset: Int,
    ) : MapOverlay() {

        val icon: b_2? = y1_2.a(bitmap)

        val position:LatLng = feature.geometry.toLatLng()

        /**
         * The box is centred horizontally on the projected point and runs downward. With the point
         * at (200, 300), a 60x20 bitmap and yOffset 5, it spans x 170..230 and y 305..320.
         */
        fun screenBounds(projection: f_2): a_2 =
            o_2.h(position).let {
                val point:Point = try {
                    c_2.i(projection.a.F(it)) as Point
                } catch (e: RemoteException) {
                    throw g_2(e)
                }
                val topLeftPoint = Point(
                    point.x - bitmap!!.getWidth() / 2,
                    point.y + yOffset
                )

                val bottomRightPoint = Point(
                    point.x + bitmap!!.getWidth() / 2,
                    point.y + bitmap!!.getHeight()
                )

                a_2(
                    (topLeftPoint.x).toDouble(),
                    (bottomRightPoint.x).toDouble(),
                    topLeftPoint.y.toDouble(),
                    bottomRightPoint.y.toDouble()
                )
            }

        // Overlays are equal when they show the same feature
        override fun equals(other: Any?): Boolean = (other as? LabelOverlay)?.feature == feature

        override fun hashCode(): Int = feature.hashCode()
    }

}
