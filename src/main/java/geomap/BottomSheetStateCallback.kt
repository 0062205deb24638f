package geomap

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateCallback(
    private val fragment: BaseGeoMapFragment<*>,
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> {
                with(fragment) {
                    // While added, the fragment must be a GeoMapFragment, or this cast throws.
                    if (isAdded) {
                        with(this@with as GeoMapFragment) {
                            // If a location was/were selected, it is drawn unselected again.
                            unselectPins()
                        }
                    }
                }
            }
            else -> {} // Ignore
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
