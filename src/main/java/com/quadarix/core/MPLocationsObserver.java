/*
 * Receives a location source's updated and deleted locations and its status changes, each passed
 * with that source.
 */
package com.quadarix.core;

import java.util.List;

public interface MPLocationsObserver {
    void onLocationsUpdated(List<MPLocation> locations, MPLocationSource source);

    void onLocationsDeleted(List<MPLocation> locations, MPLocationSource source);

    void onStatusChanged(MPLocationSourceStatus status, MPLocationSource source);
}
