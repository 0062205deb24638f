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
                    // When Q() is true the fragment must be a GeoMapFragment, or this cast throws.
                    if (Q()) {
                        with(this@with as GeoMapFragment) {
                            // If a location was/were selected...
                            if (viewModel.selectedFeature.value!=null) {
                                viewModel.selectedFeature.value = null

                                clearSelectedFeature()
                            }
                        }
                    }
                }
            }
            else -> {} // Ignore
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
