package com.quadarix.core;

/**
 * Fast planar (equirectangular) approximations around a reference latitude, for comparing
 * distances only. Longitude differences are scaled by the cosine of the reference latitude.
 */
public final class MPFastSphericalUtils {

    private double lngScale;

    public MPFastSphericalUtils(double referenceLatitude) {
        updateReferenceLatitude(referenceLatitude);
    }

    void updateReferenceLatitude(double latitude) {
        lngScale = Math.cos(Math.toRadians(latitude));
    }

    /**
     * Squared distance, in squared degrees of latitude, between two lat/lng pairs.
     */
    double sqrDistance(double lat1, double lng1, double lat2, double lng2) {
        double dx = (lng2 - lng1) * lngScale;
        double dy = lat2 - lat1;
        return dx * dx + dy * dy;
    }

    /**
     * Squared distance, in squared degrees, from (px, py) to the segment (ax, ay) - (bx, by).
     */
    static double getSquaredDistanceToLine(double px, double py, double ax, double ay, double bx, double by) {
        double dx = bx - ax;
        double dy = by - ay;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0.0 ? 0.0 : ((px - ax) * dx + (py - ay) * dy) / lengthSquared;
        t = Math.max(0.0, Math.min(1.0, t));
        double cx = ax + t * dx - px;
        double cy = ay + t * dy - py;
        return cx * cx + cy * cy;
    }

    /**
     * Approximate distance in metres between two positions near the reference latitude.
     */
    public double distance(com.quadarix.core.models.MPLatLng from, com.quadarix.core.models.MPLatLng to) {
        return Math.sqrt(sqrDistance(from.getLat(), from.getLng(), to.getLat(), to.getLng())) * 111195.0;
    }

    /**
     * Approximate bearing in degrees (0 = north, clockwise) from one position to another.
     */
    public double bearing(com.quadarix.core.models.MPLatLng from, com.quadarix.core.models.MPLatLng to) {
        double degrees = Math.toDegrees(Math.atan2((to.getLng() - from.getLng()) * lngScale, to.getLat() - from.getLat()));
        return (degrees + 360.0) % 360.0;
    }
}
