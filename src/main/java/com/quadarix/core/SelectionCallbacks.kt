/*
 * Declares calls to select or clear a map location, and exposes two nullable helpers to
 * implementers.
 */
package com.quadarix.core

interface SelectionCallbacks {
    fun deselectLocation()
    fun selectLocation(mpLocation: MPLocation?, selectionBehavior: MPSelectionBehavior?)
    fun selectLocation(locationId: String, selectionBehavior: MPSelectionBehavior?)
    val onVenueFoundListener: OnVenueFoundAtCameraTargetListener?
    val floorSelectorManager: FloorSelectionController?
}
