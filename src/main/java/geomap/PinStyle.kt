package geomap

import android.graphics.Typeface
import android.os.Build
import app.ui.dpToPx

/**
 * Pin metrics and label font of the geo map.
 */
object PinStyle {
    /** Height of an unselected pin in pixels; a selected pin is twice as tall. */
    val pinHeight: Int get() = dpToPx(32)

    /** The first commit's semi-bold label typeface; below API 28 (no weight overload) the bold sans-serif. */
    val typeface: Typeface get() =
        if (Build.VERSION.SDK_INT >= 28) GeoMapFonts.boldTypeface else Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
}
