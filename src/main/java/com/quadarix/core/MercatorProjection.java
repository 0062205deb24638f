package com.quadarix.core;

import com.quadarix.core.models.MPLatLng;

/**
 * Maps latitude and longitude to a square world scaled by scale. The coordinate (0, 0) projects to
 * (0.5·scale, 0.5·scale).
 */
class MercatorProjection {

    final double scale;
    final double inverseScale;

    /*
     * Mercator coordinate projection utility class
     * @param value Scaling factor for the final projection
     */
    public MercatorProjection(double value) {

        // Zero is rejected only in developer mode. Otherwise inverseScale becomes infinite.
        if ( value == 0.0 && MPDebugLog.isDeveloperMode() ) {
            throw new IllegalArgumentException("Error: parameter can't be zero");
        }

        this.scale = value;
        this.inverseScale = 1.0 / value;
    }

    /*
     * Project an MPLatLng coordinate onto the mercator projection, producing a WorldPoint
     * @param coordinate MPLatLng coordinate to project
     */
    public WorldPoint project(MPLatLng coordinate) {
        double x = 0.5 + coordinate.getLng() * (1.0 / 360.0);
        // y grows southwards, so latitude 0 gives y = 0.5 and northern points give smaller y.
        double y = 0.5 * Math.log((1.0 + Math.sin(Math.toRadians(coordinate.getLat()))) / (1.0 - Math.sin(Math.toRadians(coordinate.getLat())))) * -(1.0 / (2 * Math.PI)) + 0.5;
        return new WorldPoint(x * scale, y * scale);
    }

    /*
     * Reverse-project a mercator projected point into the corresponding MPLatLng coordinate
     * @param point WorldPoint to project
     */
    public MPLatLng unproject(WorldPoint point) {
        double xproj = point.x * this.inverseScale;
        double yproj = point.y * this.inverseScale;

        final double PI2 = 2.0 * Math.PI;
        double x = (xproj - 0.5) * 360.0;

        // Inverts the y formula. yproj = 0.5 gives 2·atan(1) = 90°, and 90 - 90 = latitude 0.
        double lat = 2.0 * Math.atan(Math.exp(-(0.5 - yproj) * PI2));

        final double degs = Math.toDegrees(lat);
        final double cmplat = 90.0 - degs;

        return new MPLatLng(cmplat, x);
    }
}
