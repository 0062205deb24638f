/*
 * Turns a geofencing event into region updates: triggering geofence IDs are parsed to integers,
 * then each one is passed with the same enter flag to the handler's location manager.
 */
package app.geolocation

import com.google.android.gms.location.GeofencingEvent
import com.allevan.app.location.GeofenceEventHandler

class GeofencingEventCoroutine(
    val event: GeofencingEvent, val receiver: GeofenceEventHandler, val enterFlag: Boolean
) {
    suspend fun run() {
        // Without triggering geofences nothing is updated.
        val regions = this.event.triggeringGeofences ?: return
        // Geofence request IDs are the numeric region IDs.
        val list = ArrayList<Int>()
        for (k in regions) {
            val s = k.requestId
            // Non-numeric IDs are dropped, so "17" yields region 17 while "x" yields nothing.
            val integer = s.toIntOrNull()
            if (integer != null) {
                list.add(integer)
            }
        }
        val it = list.iterator()
        val k = receiver
        val x = enterFlag
        while (it.hasNext()) {
            val intValue = it.next()
            val value = k.locationManager
            value.setRegionEnabled(intValue, x)
        }
    }
}
