/*
 * Internal contract for the event hooks an implementer exposes: loading completion with an
 * optional error, read-only selection listeners, registration of camera and pre-update listeners,
 * and location-change notices whose lists may be null or hold nulls.
 */
package com.quadarix.core

import com.quadarix.core.errors.MIError
import com.quadarix.core.models.MPCameraEventListener

internal interface ListenerCallbacks {
    fun invokeLoadingDataReadyCallback(error: MIError?)
    val onLocationSelectedListener: OnLocationSelectedListener?
    val onFloorSelectedListener: OnFloorSelectedListener?
    fun setOnWillUpdateLocationsOnMap(listener: OnWillUpdateLocationsOnMap?)
    fun addOnCameraEventListener(listener: MPCameraEventListener?)
    fun removeOnCameraEventListener(listener: MPCameraEventListener?)
    fun notifyUpdatedLocationsForChanges(locations: List<MPLocation?>?)
    fun notifyChangedLocations(locations: List<MPLocation?>?)
}
