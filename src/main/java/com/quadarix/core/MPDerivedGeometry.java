package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * A geometry derived from a location on the server (its wall, extrusion or floor plan outline).
 */
public class MPDerivedGeometry {

    @SerializedName("id")
    String id;
    @SerializedName("locationId")
    String locationId;
    @SerializedName("geometryType")
    String geometryType;
    @SerializedName("geometry")
    MPGeometry geometry;

    public String getId() {
        return id;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getGeometryType() {
        return geometryType;
    }

    public MPGeometry getGeometry() {
        return geometry;
    }
}
