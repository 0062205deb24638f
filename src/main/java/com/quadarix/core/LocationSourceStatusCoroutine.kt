/*
 * Spreads a location source's status change to several listeners. For an MPQuadaRixLocationSource,
 * AVAILABLE gives the observer's listener a null result and gives venue listeners
 * MPVenueStatus.LOADED. UNAVAILABLE gives that listener a locations network error and gives venue
 * listeners MPVenueStatus.UNAVAILABLE. Any other status only reaches invokeLocationsStatusChanged.
 */
package com.quadarix.core

import com.quadarix.core.errors.MIError
import com.quadarix.core.errors.MIErrorEnum

internal fun QuadaRixInternal.notifyLocationSourceStatus(
    status: MPLocationSourceStatus,
    source: MPLocationSource,
    internalObserver: QuadaRixInternal.InternalLocationsObserver
) {
    val quadaRixInternal = this

    // The status change goes out for every source. The rule, result and venue steps below run only
    // for an MPQuadaRixLocationSource.
    quadaRixInternal.invokeLocationsStatusChanged(status, source.sourceId)

    if (source !is MPQuadaRixLocationSource) {
        return
    }

    val resultListener = internalObserver.onResultReadyListener
    // The rules are stored and the map refreshed only when the observer has a result listener.
    // Without one, an AVAILABLE source goes straight to the venue step.
    if (status == MPLocationSourceStatus.AVAILABLE && resultListener != null) {
        val displayRuleManager = quadaRixInternal.displayRuleManager
        if (displayRuleManager != null) {
            displayRuleManager.putLocationRules(source.getLocations())
        }
        // Order matters here: the rules are put first, then the listener is told, and the map is
        // refreshed last.
        resultListener.onResultReady(null)

        val mapControl = quadaRixInternal.getActiveMapControlInstance()
        if (mapControl != null) {
            mapControl.refresh()
        }
    } else if (status == MPLocationSourceStatus.UNAVAILABLE && resultListener != null) {
        resultListener.onResultReady(MIError(MIErrorEnum.DATALOADER_LOCATIONS_NETWORK_ERROR))
    }

    if (quadaRixInternal.venueStatusListeners.isEmpty()) {
        return
    }

    // The list is walked under venueStatusLock, while the isEmpty check above runs without the
    // lock.
    synchronized(quadaRixInternal.venueStatusLock) {
        for (listener in quadaRixInternal.venueStatusListeners) {

            if (status == MPLocationSourceStatus.AVAILABLE) {
                listener.OnVenueStatusChanged(source.getVenue(), MPVenueStatus.LOADED)
                continue
            }

            if (status == MPLocationSourceStatus.UNAVAILABLE) {
                listener.OnVenueStatusChanged(source.getVenue(), MPVenueStatus.UNAVAILABLE)
            }

        }
    }
}
