package com.quadarix.core;

import java.util.List;

/** Hears location updates, removals and status changes of the location sources, by source id. */
public interface LocationsListener {
    void onLocationsUpdated(List<MPLocation> locations, int sourceId);
    void onLocationsRemoved(List<MPLocation> locations, int sourceId);
    void onStatusChanged(MPLocationSourceStatus status, int sourceId);
}
