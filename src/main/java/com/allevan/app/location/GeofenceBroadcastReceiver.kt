/*
 * Receives geofence broadcasts, drops any without the expected action or with an error, and passes
 * each valid event with an entering flag to a GeofenceEventHandler on the shared single-thread
 * coroutine scope. Both collaborators are looked up lazily through the global resolver.
 */
package com.allevan.app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import context.GlobalContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.params.ParamsHolder
import app.resolve.ResolverUtils

class GeofenceBroadcastReceiver : BroadcastReceiver() {

    /**
     * Resolved on first access, which happens inside the launched coroutine, so this lookup runs
     * on the scope's thread rather than in onReceive.
     */
    private val store by lazy {
        ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(GeofenceEventHandler::class, Unit, ParamsHolder())
        ) as GeofenceEventHandler
    }

    private val scope by lazy {
        ResolverUtils.unwrap(
            GlobalContextHolder.get().resolveProvider(CoroutineScope::class, "singleThreadScope", ParamsHolder())
        ) as CoroutineScope
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action falls through and nothing happens.
        if (intent?.action == ACTION_GEOFENCE_EVENT) {
            // Returns quietly when no geofencing event can be built from the intent.
            val geofencingEvent = intent?.let { GeofencingEvent.fromIntent(it) } ?: return

            if (geofencingEvent.hasError()) {
                logGeofenceError(GlobalContextHolder.get().logger, geofencingEvent.errorCode)
                return
            }

            // Only ENTER and DWELL give true; EXIT, for example, gives false and is still
            // forwarded.
            val transition = geofencingEvent.geofenceTransition
            // Dwelling inside a geofence is treated like entering it
            val isEntering = transition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                transition == Geofence.GEOFENCE_TRANSITION_DWELL
            scope.launch {
                store.onGeofenceEvent(geofencingEvent, isEntering)
            }
        }
    }

    companion object {
        const val ACTION_GEOFENCE_EVENT = "com.allevan.app.ACTION_GEOFENCE_EVENT"
    }
}
