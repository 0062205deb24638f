package geomap

import android.graphics.Typeface
import app.ui.dpToPx

/**
 * Pin metrics and label font of the geo map.
 */
object PinStyle {
    /** Height of an unselected pin in pixels; a selected pin is twice as tall. */
    val pinHeight: Int get() = dpToPx(32)

    /** The first commit's semi-bold label typeface. */
    val typeface: Typeface get() = GeoMapFonts.boldTypeface
}
