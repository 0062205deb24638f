package com.quadarix.core;

import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The buildings of the solution, looked up by id or administrative id, and found by map area.
 */
public class MPBuildingCollection {

    /** Read directly by BuildingCollectionLoader.clearMemory. */
    final List<MPBuilding> buildings;
    private final HashMap<String, MPBuilding> buildingsById = new HashMap<>();
    private final HashMap<String, MPBuilding> buildingsByAdminId = new HashMap<>();

    public MPBuildingCollection(List<MPBuilding> aBuildings) {
        buildings = aBuildings != null ? aBuildings : new ArrayList<MPBuilding>(0);
        for (MPBuilding building : buildings) {
            buildingsById.put(building.getId(), building);
            if (building.getAdministrativeId() != null) {
                buildingsByAdminId.put(building.getAdministrativeId().toLowerCase(Locale.ROOT), building);
            }
        }
    }

    /**
     * Drops what the buildings computed and cached (their locations), so they are built again.
     */
    public void invalidate() {
        for (MPBuilding building : buildings) {
            building.refresh();
        }
    }

    /**
     * True when the other collection holds buildings with the same ids, in the same order.
     */
    public boolean isEqual(MPBuildingCollection other) {
        if (other == null || other.buildings.size() != buildings.size()) {
            return false;
        }
        for (int i = 0; i < buildings.size(); i++) {
            String id = buildings.get(i).getId();
            if (id == null ? other.buildings.get(i).getId() != null : !id.equals(other.buildings.get(i).getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * One collection holding the buildings of all given collections; a building id seen again
     * keeps its first copy.
     */
    public static MPBuildingCollection merge(List<MPBuildingCollection> collections) {
        final ArrayList<MPBuilding> merged = new ArrayList<>();
        final HashMap<String, MPBuilding> seen = new HashMap<>();
        for (MPBuildingCollection collection : collections) {
            if (collection == null) {
                continue;
            }
            for (MPBuilding building : collection.buildings) {
                if (!seen.containsKey(building.getId())) {
                    seen.put(building.getId(), building);
                    merged.add(building);
                }
            }
        }
        return new MPBuildingCollection(merged);
    }

    /**
     * Same rule as MPVenueCollection.getVenueClosestToCameraTarget: the building owning the outline
     * edge nearest the target wins. Null for a null target or an empty list.
     */
    public static MPBuilding getBuildingClosestToCameraTarget(MPLatLng cameraTarget, List<MPBuilding> buildings) {
        if (cameraTarget == null || buildings == null || buildings.isEmpty()) {
            return null;
        }
        double minSquaredDistanceToEdge = Double.MAX_VALUE;
        MPBuilding closestBuilding = null;
        for (MPBuilding building : buildings) {
            if (building.getGeometry() == null || building.getGeometry().getCoordinates() == null) {
                continue;
            }
            for (double[][] vertices : building.getGeometry().getCoordinates()) {
                double[] beginPoint = vertices[vertices.length - 1];
                for (int i = vertices.length - 2; i >= 0; i--) {
                    double[] endPoint = vertices[i];
                    double squaredDistanceToEdge = MPFastSphericalUtils.getSquaredDistanceToLine(cameraTarget.getLng(), cameraTarget.getLat(), beginPoint[0], beginPoint[1], endPoint[0], endPoint[1]);
                    if (squaredDistanceToEdge < minSquaredDistanceToEdge) {
                        minSquaredDistanceToEdge = squaredDistanceToEdge;
                        closestBuilding = building;
                    }
                    beginPoint = endPoint;
                }
            }
        }
        return closestBuilding;
    }

    public List<MPBuilding> getBuildings() {
        return CoreUtils.unmodifiable(buildings);
    }

    public List getBuildingList() {
        return buildings;
    }

    public MPBuilding getBuildingById(String buildingId) {
        return buildingId != null ? buildingsById.get(buildingId) : null;
    }

    /**
     * Case-insensitive, as locations name their building.
     */
    public MPBuilding getBuildingByAdminId(String administrativeId) {
        return administrativeId != null ? buildingsByAdminId.get(administrativeId.toLowerCase(Locale.ROOT)) : null;
    }

    /**
     * The buildings whose outline bounds intersect the given bounds.
     */
    public List<MPBuilding> getBuildingsInBounds(MPLatLngBounds bounds) {
        final ArrayList<MPBuilding> result = new ArrayList<>();
        for (MPBuilding building : buildings) {
            MPLatLngBounds b = building.getBounds();
            if (b != null && bounds.intersects(b)) {
                result.add(building);
            }
        }
        return result;
    }
}
