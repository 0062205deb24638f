/*
 * Sets up a map's my-location button from the fragment's layout data. It always shows or hides the
 * button, but only a shown button gets its accessibility label, its background, icon and shadow
 * colors from the current GeoMapStyle, and a debounced click that calls back into the fragment.
 * run needs the fragment's viewBinding and data2 to be ready.
 */
package geomap

import android.content.res.ColorStateList
import androidx.core.view.isVisible
import app.di.Dependencies
import localization.localize
import app.maps.GeoMapStyle
import app.ui.resolveColor
import app.ui.setDebouncedClickListener
import app.ui.setShadowColor
import com.google.android.material.button.MaterialButton
import com.allevan.lorroren.color.ColorScope
import com.allevan.maps.geomap.GeoMapLayoutData

class GeoMapMyLocationSetup(private val fragment: GeoMapFragment) {

    fun run() {
        val binding = fragment.viewBinding
        // data2 must be a GeoMapLayoutData, or this cast throws ClassCastException.
        val data = fragment.data2 as GeoMapLayoutData
        binding.myLocationButton.isVisible = data.showMyLocation

        // A hidden button keeps whatever label, colors and listener it already had.
        if ((fragment.data2 as GeoMapLayoutData).showMyLocation) {
            val colors = GeoMapStyle.current.myLocationButton
            val myLocationButton: MaterialButton = fragment.viewBinding.myLocationButton

            myLocationButton.contentDescription =
                fragment.localizationService.localize("maps.geo_map.my_location.accessibility_label")

            val resolver = Dependencies.di()
            // Each color gets a ColorScope default as its third argument. Background and icon take
            // the iOS variant, while the shadow takes the Android one.
            val background = resolveColor(
                resolver,
                colors["background"],
                ColorScope.defaultColors().background.iOS,
            )
            myLocationButton.backgroundTintList = ColorStateList.valueOf(background)

            val icon = resolveColor(Dependencies.di(), colors["icon"], ColorScope.defaultColors().icon.iOS)
            myLocationButton.iconTint = ColorStateList.valueOf(icon)

            val shadow = resolveColor(Dependencies.di(), colors["shadow"], ColorScope.defaultColors().shadow.android)
            myLocationButton.setShadowColor(shadow)

            // Clicks are debounced over 1000 ms
            myLocationButton.setDebouncedClickListener(1000) {
                fragment.onMyLocationClick()
            }
        }
    }
}
