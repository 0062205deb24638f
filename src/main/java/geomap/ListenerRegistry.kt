/*
 * Tracks overlays under e_2 keys in two concurrent maps and holds an optional Job in a state flow.
 * Each unregister method finds every key mapped to the given overlay, calls it.a.q() on it, and
 * removes it.
 */
package geomap

import android.os.RemoteException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import o9.e_2
import o9.g_2
import java.util.concurrent.ConcurrentHashMap

class ListenerRegistry {
    val successCallbacks: ConcurrentHashMap<e_2, MapOverlay.PointOverlay> = ConcurrentHashMap()
    val failureCallbacks: ConcurrentHashMap<e_2, MapOverlay.LabelOverlay> = ConcurrentHashMap()
    val supervisorJob = MutableStateFlow<Job?>(null)

    fun unregisterSuccess(overlay: MapOverlay.PointOverlay) {
        // filter copies the matching keys into a list first, so the removals below do not affect
        // the iteration.
        successCallbacks.keys.filter { successCallbacks[it] == overlay }.forEach {
            try {
                it.a.q()
            } catch (e: RemoteException) {
                // The RemoteException is rethrown wrapped in g_2. Because of this, the failing
                // entry and every entry after it stay in the map.
                throw g_2(e)
            }
            successCallbacks.remove(it)
        }
    }

    fun unregisterFailure(overlay: MapOverlay.LabelOverlay) {
        failureCallbacks.keys.filter { failureCallbacks[it] == overlay }.forEach {
            try {
                it.a.q()
            } catch (e: RemoteException) {
                throw g_2(e)
            }
            failureCallbacks.remove(it)
        }
    }
}
