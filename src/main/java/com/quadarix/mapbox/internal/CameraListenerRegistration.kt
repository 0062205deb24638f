package com.quadarix.mapbox.internal

import com.mapbox.maps.CameraChanged
import com.quadarix.core.models.MPCameraEvent
import com.quadarix.core.models.MPCameraEventListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.mapbox.maps.plugin.animation.camera

/**
 * Register or remove the provider as the map's gesture and camera listener. When the supplied
 * [MPCameraEventListener] is non-null, camera-change events are also debounced to a single "idle"
 * fire 100 ms after the last move.
 */
internal fun cameraListenerRegistration(
    listener: MPCameraEventListener?,
    provider: MapProvider,
) {
    if (listener != null) {
        provider.mapboxMap?.gesturesPlugin { addOnMoveListener(provider) }
        provider.mapView.camera.addCameraAnimationsLifecycleListener(provider)
    } else {
        provider.mapboxMap?.gesturesPlugin { removeOnMoveListener(provider) }
        provider.mapView.camera.removeCameraAnimationsLifecycleListener(provider)
    }

    if (listener != null) {
        provider.mapboxMap?.apply {
            // One holder is shared by every callback of this subscription, so each camera change
            // can cancel the previous timer.
            val idleJob = Ref.ObjectRef<Job?>()
            provider.pendingCancelables += subscribeCameraChanged { cameraChanged ->
                restartIdleTimer(idleJob, provider, listener, cameraChanged)
            }
        }
    }
}

/**
 * Debounce logic for [cameraListenerRegistration]: cancel any in-flight idle coroutine
 * and schedule a fresh one that fires [MPCameraEvent.IDLE] on the provider's main dispatcher
 * after 100 ms of quiet.
 */
private fun restartIdleTimer(
    idleJob: Ref.ObjectRef<Job?>,
    provider: MapProvider,
    listener: MPCameraEventListener,
    @Suppress("UNUSED_PARAMETER") cameraChanged: CameraChanged,
) {
    // Cancelling first means a burst of moves fires IDLE once: changes at 0, 50 and 120 ms give a
    // single IDLE near 220 ms.
    idleJob.element?.cancel()

    // Each timer gets its own scope, so only this holder can cancel it.
    idleJob.element = CoroutineScope(Dispatchers.Default).launch {
        delay(100)
        // The delay runs on Default, but the listener is always called on the provider's main
        // dispatcher.
        withContext(provider.mainDispatcher) {
            listener.onCameraEvent(MPCameraEvent.IDLE)
        }
    }
}
