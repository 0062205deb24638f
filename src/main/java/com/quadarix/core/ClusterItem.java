package com.quadarix.core;

import android.graphics.Bitmap;

import com.quadarix.core.models.MPIMarker;
import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * A cluster of nearby locations drawn as one marker. Its id starts with "s0" (the marker id the
 * click handling recognises as a cluster), followed by the id of the first location; its position
 * is the centre of the bounds of its locations; its icon comes from the cluster icon adapter.
 */
class ClusterItem {

    static final String ID_PREFIX = "s0";

    private final List<MPLocation> locations = new ArrayList<>();
    private final MPClusterIconAdapter iconAdapter;
    private MPLocation rootLocation;

    ClusterItem(List<MPLocation> locations, MPClusterIconAdapter iconAdapter) {
        this.iconAdapter = iconAdapter;
        addLocations(locations);
    }

    String getId() {
        return ID_PREFIX + (locations.isEmpty() ? "" : locations.get(0).getLocationId());
    }

    List<MPLocation> getLocations() {
        return locations;
    }

    void addLocations(List<MPLocation> more) {
        if (more == null) {
            return;
        }
        for (MPLocation location : more) {
            if (location != null && !locations.contains(location)) {
                locations.add(location);
            }
        }
    }

    void merge(ClusterItem other) {
        if (other != null && other != this) {
            addLocations(other.locations);
        }
    }

    /**
     * The location that stands for the whole cluster in later clustering passes: at the cluster's
     * centre, on the floor and of the type of its first location, and marked excluded from search
     * (so it is never found by queries).
     */
    MPLocation getRootLocation() {
        if (rootLocation == null && !locations.isEmpty()) {
            MPLocation first = locations.get(0);
            MPLatLng center = getPosition();
            rootLocation = new MPLocation.Builder(getId())
                    .setName(first.getName())
                    .setType(first.getType())
                    .setFloorIndex(first.getFloorIndex())
                    .setGeometry(new MPPoint(center.getLat(), center.getLng(), first.getFloorIndex()))
                    .build();
            rootLocation.excludedFromSearch = true;
        }
        return rootLocation;
    }

    MPLatLngBounds getBounds() {
        MPLatLngBounds.Builder builder = new MPLatLngBounds.Builder();
        for (MPLocation location : locations) {
            builder.include(location.getPosition().getLatLng());
        }
        return builder.build();
    }

    MPLatLng getPosition() {
        return getBounds().getCenter();
    }

    MPIMarker getMarker() {
        final String id = getId();
        return () -> id;
    }

    Bitmap getImage() {
        return iconAdapter != null ? iconAdapter.getImage(locations) : null;
    }

    /**
     * A view maker for the cluster marker, drawn with the display rule of its first location at the
     * current zoom, showing the cluster icon and the number of locations.
     */
    MPViewMaker createViewMaker(MPIProjection projection, MPDisplayRule displayRule) {
        if (locations.isEmpty() || displayRule == null) {
            return null;
        }
        float zoom = projection != null ? projection.getZoom() : 0f;
        return new MPClusterViewMaker(locations.get(0), displayRule, zoom, 0f, null, null, getImage(), locations.size());
    }
}
