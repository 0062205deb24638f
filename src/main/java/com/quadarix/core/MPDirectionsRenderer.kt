package com.quadarix.core

import android.graphics.Color

/**
 * Draws a route on a map control's map one leg at a time, through the map provider's route
 * renderer. The selected leg's floor is shown with it: the floor it ends on, as a leg that changes
 * floor starts with the change (the elevator or stairs step).
 */
class MPDirectionsRenderer(private val mapControl: MapControl) {

    private val renderer: MPIRouteRenderer? by lazy { mapControl.mapProvider?.routeRenderer }

    var route: MPRoute? = null
        private set

    var selectedLegIndex: Int = -1
        private set

    fun setRoute(route: MPRoute?) {
        this.route = route
        selectedLegIndex = -1
    }

    /** Draws the leg at [index]; an index outside the route's legs draws nothing. */
    fun selectLegIndex(index: Int) {
        val leg = route?.legs?.getOrNull(index) ?: return
        selectedLegIndex = index
        leg.endPoint?.let { mapControl.selectFloor(it.floorIndex) }
        applyList(this, leg.steps.flatMap { step -> step.geometry.map { it.point } })
    }

    fun clear() {
        route = null
        selectedLegIndex = -1
        renderer?.clear()
    }

    companion object {
        @JvmStatic
        fun applyList(renderer: MPDirectionsRenderer, points: List<MPPoint>) {
            renderer.renderer?.apply(points, Color.BLUE, Color.WHITE, 8, 4, false, false, 0L, null, null, emptyList())
        }
    }
}
