/*
 * Holds a route point as latitude, longitude, float floor index, floor name and optional label,
 * with Gson field names from the route JSON. It converts to MPLatLng and MPPoint and computes the
 * initial great-circle bearing to another coordinate. That bearing uses the same formula as
 * MPPoint.angleBetween but normalizes through SphericalGeometry.positiveModulo.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;
import com.quadarix.core.models.MPLatLng;

/**
 * A point of a route: latitude, longitude, floor index and floor name, with an optional label
 * (an entry point's name).
 */
public class MPRouteCoordinate {

    @SerializedName("lat")
    double latitude;
    @SerializedName("lng")
    double longitude;
    /**
     * Read from zLevel and kept as a float, while MPPoint stores an int floor.
     */
    @SerializedName("zLevel")
    float floorIndex;
    @SerializedName("floor_name")
    String floorName;
    @SerializedName("label")
    String label;

    public MPRouteCoordinate() {
    }

    public MPRouteCoordinate(double latitude, double longitude, float floorIndex) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.floorIndex = floorIndex;
    }

    public MPRouteCoordinate(MPPoint point) {
        // An unset floor, Integer.MAX_VALUE, rounds to 2147483648f here; getPoint()'s int cast
        // saturates it back to Integer.MAX_VALUE, so the unset marker survives.
        this(point.getLat(), point.getLng(), point.getFloorIndex());
    }

    public double getLat() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }

    public void setLat(double latitude) {
        this.latitude = latitude;
    }

    public void setLng(double longitude) {
        this.longitude = longitude;
    }

    public float getFloorIndex() {
        return floorIndex;
    }

    public void setFloorIndex(float floorIndex) {
        this.floorIndex = floorIndex;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getLabel() {
        return label;
    }

    public MPLatLng getLatLng() {
        return new MPLatLng(latitude, longitude);
    }

    public MPPoint getPoint() {
        // MPPoint's int cast truncates fractional floors, e.g. 1.5 becomes floor 1.
        return new MPPoint(latitude, longitude, floorIndex);
    }

    /**
     * Initial bearing in degrees (0 north, 90 east) from this coordinate to other.
     */
    public double bearing(MPRouteCoordinate other) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double dLng = Math.toRadians(other.longitude - longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 yields -180 to 180 degrees, so a north-west course comes out as -45 before the
        // modulo by 360.
        return SphericalGeometry.positiveModulo(Math.toDegrees(Math.atan2(y, x)), 360.0);
    }
}
