// Stand-in for the Mapbox SDK (com.mapbox.maps.plugin.animation): camera moves are applied at once.
package com.mapbox.maps.plugin.animation

import android.animation.Animator
import android.animation.ValueAnimator
import com.mapbox.common.Cancelable
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

enum class CameraAnimatorType { CENTER, ZOOM, ANCHOR, PADDING, BEARING, PITCH }

interface CameraAnimationsLifecycleListener {
  fun onAnimatorStarting(type: CameraAnimatorType, animator: ValueAnimator, owner: String?)
  fun onAnimatorInterrupting(
    type: CameraAnimatorType, runningAnimator: ValueAnimator, runningAnimatorOwner: String?,
    newAnimator: ValueAnimator, newAnimatorOwner: String?,
  )
  fun onAnimatorEnding(type: CameraAnimatorType, animator: ValueAnimator, owner: String?)
  fun onAnimatorCancelling(type: CameraAnimatorType, animator: ValueAnimator, owner: String?)
}

class MapAnimationOptions private constructor(val owner: String?, val duration: Long?, val startDelay: Long?) {
  class Builder {
    private var owner: String? = null
    private var duration: Long? = null
    private var startDelay: Long? = null
    fun owner(owner: String?) = apply { this.owner = owner }
    fun duration(duration: Long?) = apply { this.duration = duration }
    fun startDelay(startDelay: Long?) = apply { this.startDelay = startDelay }
    fun build() = MapAnimationOptions(owner, duration, startDelay)
  }

  companion object {
    fun mapAnimationOptions(block: Builder.() -> Unit) = Builder().apply(block).build()
  }
}

class CameraAnimationsPlugin(private val map: MapboxMap) {
  val lifecycleListeners = ArrayList<CameraAnimationsLifecycleListener>()

  fun addCameraAnimationsLifecycleListener(listener: CameraAnimationsLifecycleListener) { lifecycleListeners.add(listener) }
  fun removeCameraAnimationsLifecycleListener(listener: CameraAnimationsLifecycleListener) { lifecycleListeners.remove(listener) }

  /**
   * This stub ignores animationOptions and applies the camera at once. It also tells no lifecycle
   * listener, and the Cancelable it returns does nothing. The Mapbox SDK animates the move and
   * reports it to those listeners.
   */
  fun flyTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null): Cancelable {
    map.setCamera(cameraOptions)
    return Cancelable { }
  }

  fun easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) = flyTo(cameraOptions, animationOptions)
}

val MapView.camera: CameraAnimationsPlugin get() = getPlugin<CameraAnimationsPlugin>("MAPBOX_CAMERA_PLUGIN_ID")!!

fun MapboxMap.flyTo(
  cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null, animatorListener: Animator.AnimatorListener? = null,
): Cancelable {
  // Here the camera is set at once and only onAnimationEnd is called, with a new ValueAnimator.
  // The Mapbox SDK animates and reports the start as well as the end.
  setCamera(cameraOptions)
  animatorListener?.onAnimationEnd(ValueAnimator())
  return Cancelable { }
}

fun MapboxMap.easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) = flyTo(cameraOptions, animationOptions)
