/*
 * Shows and configures the filtering bar only when the layout data defines filters. It then
 * applies the filters stored for the current screen, passing null when that list is empty.
 */
package geomap

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.allevan.maps.geomap.GeoMapLayoutData
import filtering.FilteringBarTheme
import mapfilters.MapFilterTheme

internal class SetupFilteringCoroutine(private val fragment: GeoMapFragment) {
    fun run() {
        // data is null whenever filters is null, so the bar's visibility is left untouched.
        val data =
            if (fragment.getData<GeoMapLayoutData>().filters != null) fragment.getData<GeoMapLayoutData>() else null
        if (data != null) {
            val bar = fragment.viewBinding.filteringBar
            bar.visibility = View.VISIBLE
            bar.setup(
                FilteringBarTheme.standard.style,
                MapFilterTheme.standard.style,
                true,
                fragment.viewLifecycleOwner.lifecycleScope
            )
            val filteringBar =
                fragment.viewModel.filtering.getFilters(fragment, data.screen.name)
            bar.applyFilters(if (filteringBar.filters.isNotEmpty()) filteringBar else null)
        }
    }
}
