/*
 * Runs the caller's action when the given MapView reports destroy, via an observer registered on
 * the map's lifecycle plugin.
 */
package com.quadarix.mapbox.internal

import android.app.Activity
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxLifecycleObserver
import com.mapbox.maps.plugin.lifecycle.MapboxLifecyclePlugin

fun handleOnDestroyed(map: MapView? = null, activity: Activity? = null, action: () -> Unit) {

    // With a null map no observer is registered, so the action never runs.
    if (map != null) {
        // The !! throws if the map has no plugin under this id.
        val lifecycleDelegate = map.getPlugin<MapboxLifecyclePlugin>("MAPBOX_LIFECYCLE_PLUGIN_ID")!!
        lifecycleDelegate.registerLifecycleObserver(map, object : MapboxLifecycleObserver {
            override fun onDestroy() {
                action.invoke()
            }

            override fun onStart() {}
            override fun onLowMemory() {}
            override fun onStop() {}
            override fun onResume() {}
        })
    }
}
