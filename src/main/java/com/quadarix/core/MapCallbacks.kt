/*
 * Declares what a map host gives core code: its view, visible locations and camera position,
 * marker click listeners looked up by tag, and calls to update, refresh or animate the map.
 */
package com.quadarix.core

import android.view.View

import com.quadarix.core.errors.MIError
import com.quadarix.core.models.MPCameraEvent
import com.quadarix.core.models.MPCameraPosition
import com.quadarix.core.models.MPLatLngBounds
import com.quadarix.core.models.MPOnMarkerClickListener

interface MapCallbacks {
    val view:View?
    val currentVisibleLocations:List<MPLocation>
    val mapCameraCurrentPosition:MPCameraPosition?
    fun getMarkerClickListener(markerTag:String):MPOnMarkerClickListener?
    fun updateMap(floorChanged:Boolean)
    fun doInitialMapControllerSetup(syncError:MIError?)
    fun updateFromCameraEvent(reason:MPCameraEvent?)
    fun animateCamera(mpLatLngBounds:MPLatLngBounds, padding:Int)
    /**
     * Nullable, unlike currentVisibleLocations, so callers must handle a null list.
     */
    val locationsInView:List<MPLocation>?
    fun updateVisibilityOfSelection()
    fun refreshMap():Boolean
}
