/*
 * Read-only view state supplied to rendering code such as UpdateMapLocationsTask.
 */
package com.quadarix.core

import android.content.Context

interface StateCallbacks {
    val context: Context?
    val filterResult: List<MPLocation>
    val mapState: MapStateManager?
    val floorSelector: MPFloorSelectorInterface?
    val mapControl: MapControl?
    val mapAttributes: MapViewState?
    val creationTime: Long
    val isFloorSelectorHidden: Boolean
}
