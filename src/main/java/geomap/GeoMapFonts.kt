/*
 * Holds shared typefaces: a weight-600, non-italic variant of the default typeface, and two lazily
 * built values that are created on first access.
 */
package geomap

import android.graphics.Typeface

object GeoMapFonts {
    val boldTypeface: Typeface = Typeface.create(Typeface.DEFAULT, 600, false)

    val typefaceLazyFirst = lazy(SearchProviderFactory(0))

    val typefaceLazySecond = lazy(SearchLayoutFactory(0))
}
