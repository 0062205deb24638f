/*
 * Gives geo map fragments a bottom sheet and a back-press handler that steps the sheet down one
 * state per press. Only once the sheet is hidden does a back press reach the activity's
 * dispatcher.
 */
package geomap

import android.content.Context
import android.view.View
import androidx.activity.addCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.allevan.lorroren.rootview.RootViewStore
import app.fragment.DataFragment
import serialization.SerializableFormat

abstract class BaseGeoMapFragment<T : SerializableFormat<T>>(data: T?) : DataFragment<T>(data) {
    /**
     * Must be assigned before the first back press, because the handler reads it and would
     * otherwise throw.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * This callback holds the fragment; on STATE_HIDDEN it casts the fragment to GeoMapFragment.
     */
    val bottomSheetCallback = BottomSheetStateCallback(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With no active host, no back handling is registered. Registering with this fragment as
        // owner makes the callback follow the fragment's lifecycle.
        RootViewStore.activeHost?.apply {
            // Back press collapses, then hides the sheet, before falling back to the activity
            addCallback(this@BaseGeoMapFragment) {
                when (bottomSheetBehavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED ->
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HALF_EXPANDED ->
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    else -> {
                        // Disabling this callback first keeps the dispatcher from sending the same
                        // press straight back here, which would loop.
                        isEnabled = false
                        this@BaseGeoMapFragment.activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        }
    }
}
