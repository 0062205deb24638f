/*
 * Groups reverse-geocoding hits into five lists by kind. Each getter returns the list object
 * itself, so whoever builds the result fills it by adding to those lists. The lists start empty
 * and, being final, are never replaced.
 */
package com.quadarix.core.models;

import com.quadarix.core.MPLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations found at a point by reverse geocoding, sorted by kind.
 */
public class MPGeoCodeResult {

    private final List<MPLocation> venues = new ArrayList<>();
    private final List<MPLocation> buildings = new ArrayList<>();
    private final List<MPLocation> floors = new ArrayList<>();
    private final List<MPLocation> rooms = new ArrayList<>();
    private final List<MPLocation> areas = new ArrayList<>();

    public List<MPLocation> getVenues() {
        return venues;
    }

    public List<MPLocation> getBuildings() {
        return buildings;
    }

    public List<MPLocation> getFloors() {
        return floors;
    }

    public List<MPLocation> getRooms() {
        return rooms;
    }

    public List<MPLocation> getAreas() {
        return areas;
    }
}
