package app.geolocation

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.logging.Logger2
import app.sync.SyncSource
import com.allevan.app.location.GeofenceBroadcastReceiver
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices

/**
 * The device's geolocation source: Google's fused location and geofencing when Play services are
 * available, otherwise a source that produces nothing.
 */
fun geolocationProvider(context: Context, logger: Logger2): SyncSource {
    val available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
    if (available != ConnectionResult.SUCCESS) return NoOpGeolocationProvider()
    // Geofence transitions are delivered to GeofenceBroadcastReceiver; the intent must be mutable
    // so that Play services can add the event to it.
    val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
        .setAction(GeofenceBroadcastReceiver.ACTION_GEOFENCE_EVENT)
    val pendingIntent = PendingIntent.getBroadcast(
        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )
    return GoogleGeolocationProvider(
        LocationServices.getGeofencingClient(context),
        pendingIntent,
        LocationServices.getFusedLocationProviderClient(context),
        logger
    )
}
