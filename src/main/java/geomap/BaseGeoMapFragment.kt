package geomap

import android.content.Context
import android.view.View
import c.b0_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.allevan.lorroren.rootview.RootViewStore
import com.allevan.maps.geomap.GeoMapLayoutData
import app.fragment.DataFragment
import layout.LayoutData

abstract class BaseGeoMapFragment<T : LayoutData<T>>(data: GeoMapLayoutData) : DataFragment<T>(data) {
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    val bottomSheetCallback = BottomSheetStateCallback(this)

    override fun V(context: Context) {
        super.V(context)

        // With no active host, no back handling is registered.
        RootViewStore.activeHost?.apply {
            // Back press collapses, then hides the sheet, before falling back to the activity
            b0_2.b(this, this@BaseGeoMapFragment, {
                // A back press before bottomSheetBehavior is assigned throws
                // UninitializedPropertyAccessException.
                when (bottomSheetBehavior.g0) {
                    BottomSheetBehavior.STATE_EXPANDED ->
                        bottomSheetBehavior.M(BottomSheetBehavior.STATE_COLLAPSED)
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HALF_EXPANDED ->
                        bottomSheetBehavior.M(BottomSheetBehavior.STATE_HIDDEN)
                    else -> {
                        e(false)
                        this@BaseGeoMapFragment.F()?.d()?.c()
                    }
                }
            }, 2)
        }
    }
}
