package com.allevan.app.location

import app.geolocation.GeofencingEventCoroutine
import app.logging.Logger2
import app.logging.error
import app.work.LocationManager
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent

/**
 * Hands the regions of a geofence transition to the location manager: entering (or dwelling in)
 * a region enables it, leaving disables it.
 */
class GeofenceEventHandler(val locationManager: LocationManager) {
    suspend fun onGeofenceEvent(event: GeofencingEvent, isEntering: Boolean) {
        GeofencingEventCoroutine(event, this, isEntering).run()
    }
}

/**
 * Logs a geofencing error code with its status name.
 */
fun logGeofenceError(logger: Logger2, errorCode: Int) {
    logger.error("Geofencing error: " + GeofenceStatusCodes.getStatusCodeString(errorCode))
}
