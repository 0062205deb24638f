/*
 * Builds the map view for a cluster, using the given image or else a badge built from the
 * location's icon and size, and derives its icon id from that same image.
 */
package com.quadarix.core

import android.graphics.Bitmap

internal class MPClusterViewMaker(
        val location: MPLocation,
        displayRule: MPDisplayRule,
        zoom: Float,
        cameraBearing: Float,
        eGeometry: MPDerivedGeometry? = null,
        wGeometry: MPDerivedGeometry? = null,
        val img: Bitmap?,
        val size: Int = 0) : MPViewMaker(location, displayRule, zoom, cameraBearing, eGeometry, wGeometry) {


    /**
     * Scales the icon by 1.2 on each side, e.g. 40x30 becomes 48x36, then badges it with the
     * count; with no icon a 1x1 bitmap is returned.
     */
    private fun createGroupIcon(icon: Bitmap?, number: Int): Bitmap {
        return if (icon != null) {
            val resultBitmap = BitmapUtils.scaleBitmap(icon, (icon.width * 1.2F).toInt(), (icon.height * 1.2F).toInt(), false)

            PoiGroupIcons.createBadge(resultBitmap, number)
        } else {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
    }

    override fun getLocationType(): String {
        return "cluster"
    }

    override fun getIconId(): String {
        return IconCache.computeId(getImage())
    }

    override fun getImage(): Bitmap {
        return img ?: createGroupIcon(location.buildIconResult().icon, size)
    }
}
