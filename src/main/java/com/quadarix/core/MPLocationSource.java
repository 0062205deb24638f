package com.quadarix.core;

import java.util.List;

/**
 * A provider of locations. LocationStore registers an observer on each source and keeps the
 * locations it reports.
 */
public interface MPLocationSource {
    List<MPLocation> getLocations();

    void addLocationsObserver(MPLocationsObserver observer);

    void removeLocationsObserver(MPLocationsObserver observer);

    MPLocationSourceStatus getStatus();

    int getSourceId();

    void terminate();

    void clearCache();
}
