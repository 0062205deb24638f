/*
 * Adds the bitmap to the current map style under the given label, and does nothing when no style
 * is returned.
 */
package com.quadarix.mapbox.internal

import android.graphics.Bitmap

internal fun MapRenderer.addBitmapImageTask(label: String, bitmap: Bitmap) =
    mProvider.getStyle()?.addImage(label, bitmap)
