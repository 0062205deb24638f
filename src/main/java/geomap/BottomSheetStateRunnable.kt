/*
 * Sets a GeoMapFragment's bottom sheet to collapsed or hidden when run, but only if the fragment's
 * lifecycle has reached at least CREATED.
 */
package geomap

import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateRunnable(
    private val fragment: GeoMapFragment,
    private val expanded: Boolean,
) : Runnable {
    override fun run() {
        with(fragment) {
            if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                val state = when(expanded) {
                    // A true expanded flag yields COLLAPSED, not EXPANDED; false hides the sheet.
                    true -> BottomSheetBehavior.STATE_COLLAPSED
                    false -> BottomSheetBehavior.STATE_HIDDEN
                }

                bottomSheetBehavior.setState(state)
            }
        }
    }
}
