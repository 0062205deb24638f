/*
 * Prepares the search button from the fragment's layout data and the current style.
 */
package geomap

import android.content.res.ColorStateList
import android.view.View
import colors.resolveColor
import com.allevan.lorroren.color.ColorScope
import com.allevan.maps.geomap.GeoMapLayoutData
import style.GeoMapStyle
import theme.currentTheme
import localization.LocalizationHelper
import ui.setShadowColor
import views.setDebouncedClickListener

internal class SearchButtonSetupCoroutine(internal val fragment:GeoMapFragment){
    fun setupSearchButton() {
        // A ClassCastException is thrown if data2 is not GeoMapLayoutData. A null search returns
        // before anything is set, so the button's visibility is left unchanged.
        val search = (fragment.data2 as GeoMapLayoutData).search ?: return
        val colorScope = GeoMapStyle.current.searchButtonColors
        with(fragment.viewBinding.btnSearch) {
            contentDescription = LocalizationHelper.localize(fragment.stringProvider, "common.search")
            // Each colour is resolved from its own path under searchButtonColors, falling back to
            // a default colour: primary for the background and the icon, secondary for the shadow.
            backgroundTintList = ColorStateList.valueOf(resolveColor(currentTheme(), colorScope.path("background"), ColorScope.defaultColors().backgroundColors.primary))
            iconTint = ColorStateList.valueOf(resolveColor(currentTheme(), colorScope.path("icon"), ColorScope.defaultColors().iconColors.primary))
            setShadowColor(resolveColor(currentTheme(), colorScope.path("shadow"), ColorScope.defaultColors().shadowColors.secondary))

            // Uses a debounced click listener with an interval of 1000 that runs
            // SearchButtonClickAction with this search.
            setDebouncedClickListener(1000, SearchButtonClickAction(fragment, search))
            // The button becomes visible only after it is fully set up.
            visibility = View.VISIBLE
        }
    }
}
