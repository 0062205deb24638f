/*
 * An interface for searching locations by text, plus Steps, a position within a count of steps.
 */
package app.maps2

import app.analytics2.LocationsCallback

interface RouteProvider {
    fun search(query: String, callback: LocationsCallback)

    data class Steps(
        val currentStepIndex: Int = 0,
        val totalSteps: Int
    )
}
