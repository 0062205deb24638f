package com.quadarix.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations of one load, split into added, updated and deleted ones. The locations endpoint
 * sends the full list, which counts as added.
 */
public class LocationCollection {

    private final List<MPLocation> addedLocations;
    private final List<MPLocation> updatedLocations;
    private final List<MPLocation> deletedLocations;

    public LocationCollection(List<MPLocation> added, List<MPLocation> updated, List<MPLocation> deleted) {
        this.addedLocations = added != null ? added : new ArrayList<>();
        this.updatedLocations = updated != null ? updated : new ArrayList<>();
        this.deletedLocations = deleted != null ? deleted : new ArrayList<>();
    }

    public LocationCollection(List<MPLocation> locations) {
        this(locations, null, null);
    }

    public List<MPLocation> getAddedLocations() {
        return addedLocations;
    }

    public List<MPLocation> getUpdatedLocations() {
        return updatedLocations;
    }

    public List<MPLocation> getDeletedLocations() {
        return deletedLocations;
    }
}
