/*
 * Indexes derived geometries of one type by location id in a HashMap that the constructor and
 * merge fill. The getters answer lookups, and a null id gives false or null rather than an
 * exception.
 */
package com.quadarix.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The derived geometries of one type ("wall", "extrusion", "floorplan") by location id.
 */
public class DerivedGeometryMap {

    private final String type;
    private final HashMap<String, MPDerivedGeometry> byLocationId = new HashMap<>();

    public DerivedGeometryMap(List<MPDerivedGeometry> geometries, String type) {
        this.type = type;
        if (geometries != null) {
            for (MPDerivedGeometry geometry : geometries) {
                // Entries without a location id are skipped; for an id repeated in one list the
                // later geometry wins, because put overwrites.
                if (geometry != null && geometry.getLocationId() != null) {
                    byLocationId.put(geometry.getLocationId(), geometry);
                }
            }
        }
    }

    /** One map holding the geometries of all given maps; a location seen again keeps its first geometry. */
    public static DerivedGeometryMap merge(List<DerivedGeometryMap> maps, String type) {
        DerivedGeometryMap merged = new DerivedGeometryMap(new ArrayList<>(), type);
        if (maps != null) {
            for (DerivedGeometryMap map : maps) {
                if (map == null) {
                    continue;
                }
                for (MPDerivedGeometry geometry : map.byLocationId.values()) {
                    // The containsKey check keeps the earliest map's entry: merging [A:g1] with
                    // [A:g2] gives A:g1. The result takes the given type, not the inputs' types.
                    if (!merged.byLocationId.containsKey(geometry.getLocationId())) {
                        merged.byLocationId.put(geometry.getLocationId(), geometry);
                    }
                }
            }
        }
        return merged;
    }

    public String getType() {
        return type;
    }

    public boolean containsId(String locationId) {
        return locationId != null && byLocationId.containsKey(locationId);
    }

    public MPDerivedGeometry getGeometry(String locationId) {
        return locationId != null ? byLocationId.get(locationId) : null;
    }

    public int size() {
        return byLocationId.size();
    }
}
