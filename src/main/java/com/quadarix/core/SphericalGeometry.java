/*
 * Static spherical-earth helpers that take degrees and work in radians inside: distances, a
 * destination point from a heading, polygon areas, bounding boxes, and fitting bounds to a zoom
 * for a map view of a given pixel size. Distances and areas use a sphere of radius 6371009 m, so
 * results are in meters and square meters. distance goes through centralAngle and GeoMath, area
 * goes through signedArea, ringArea and trapezoidArea, and fitBoundsToZoom combines
 * maxZoomForBounds with boundsForZoom.
 */
package com.quadarix.core;

import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;

import formatting.DistanceFormatter;

import java.util.List;

/** @hide */
abstract class SphericalGeometry {


    /**
     * For a positive modulus the result lies in [0, modulus), unlike %, which keeps the sign of
     * value: (-30 % 360 + 360) % 360 = 330.
     */
    public static double positiveModulo(double value, double modulus) {
        return (value % modulus + modulus) % modulus;
    }

    public static double distance(MPLatLng from, MPLatLng to) {
        // Central angle in radians times the radius gives meters along the great circle.
        return centralAngle(from, to) * 6.371009E06;
    }

    /**
     * The sign depends on the winding direction of the path; area takes the absolute value.
     */
    public static double signedArea(List<MPLatLng> path) {
        return ringArea(path, 6.371009E06);
    }

    public static MPLatLng destination(MPLatLng origin, double distance, double heading) {
        // Angular distance: the distance divided by the earth radius
        distance *= 1.569610088449098E-07;
        heading = Math.toRadians(heading);
        double lat = Math.toRadians(origin.getLat());
        double lng = Math.toRadians(origin.getLng());
        double cosDistance = Math.cos(distance);
        double sinDistance = Math.sin(distance);
        double sinLat = Math.sin(lat);
        double cosLat = Math.cos(lat);
        // Sine of the destination latitude from the spherical law of cosines.
        double sinResultLat = cosDistance * sinLat + sinDistance * cosLat * Math.cos(heading);
        double deltaLngY = sinDistance * cosLat * Math.sin(heading);
        double deltaLngX = cosDistance - sinLat * sinResultLat;
        double resultLat = Math.asin(sinResultLat);
        // atan2 of the two terms gives the change in longitude with the correct quadrant.
        lng += Math.atan2(deltaLngY, deltaLngX);
        // Example of the longitude wrap: 190 degrees becomes (190 + 180) mod 360 - 180 = -170.
        origin = new MPLatLng(wrapInRange(Math.toDegrees(resultLat), -90.0D, 90.0D), wrapInRange(Math.toDegrees(lng), -180.0D, 180.0D));
        return origin;
    }

    /**
     * Returns twice the atan2 of the two terms, one edge's signed contribution computed from the
     * tangents of the half colatitudes and the longitude difference; ringArea sums it over every
     * edge.
     */
    public static double trapezoidArea(double tan1, double lng1, double tan2, double lng2) {
        double deltaLng = lng1 - lng2;
        double tanProduct = tan2 * tan1;
        double x = Math.cos(deltaLng) * tanProduct + 1.0D;
        double y = Math.sin(deltaLng) * tanProduct;
        return Math.atan2(y, x) * 2.0D;
    }

    public static double haversineDistance(MPLatLng from, MPLatLng to) {
        double fromLat = from.getLat();
        double fromLng = from.getLng();
        double toLat = to.getLat();
        double toLng = to.getLng();
        double deltaLat = Math.toRadians(toLat - fromLat);
        double deltaLng = Math.toRadians(toLng - fromLng);
        double sinHalfDeltaLat = Math.sin(deltaLat / 2.0D);
        double sinHalfDeltaLng = Math.sin(deltaLng / 2.0D);
        double cosFromLat = Math.cos(Math.toRadians(fromLat));
        double cosToLat = Math.cos(Math.toRadians(toLat));
        // hav is the haversine of the central angle; 2 * atan2(sqrt(hav), sqrt(1 - hav)) recovers
        // the angle. Example: (0, 0) to (0, 1) gives about 0.017453 rad, or about 111195 m.
        double hav = cosFromLat * cosToLat * sinHalfDeltaLng * sinHalfDeltaLng + sinHalfDeltaLat * sinHalfDeltaLat;
        return Math.atan2(Math.sqrt(hav), Math.sqrt(1.0D - hav)) * 2.0D * 6.371009E06;
    }

    public static MPLatLngBounds boundingBox(List<MPLatLng> points) {
        // Starting at the extremes lets the first point replace them; an empty list leaves the
        // southwest corner at Double.MAX_VALUE and the northeast corner at -Double.MAX_VALUE.
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;

        for (MPLatLng point : points) {
            minLat = Math.min(minLat, point.getLat());
            maxLat = Math.max(maxLat, point.getLat());
            minLng = Math.min(minLng, point.getLng());
            maxLng = Math.max(maxLng, point.getLng());
        }

        return new MPLatLngBounds(new MPLatLng(minLat, minLng), new MPLatLng(maxLat, maxLng));
    }

    private static MPLatLngBounds boundsForZoom(final MPLatLngBounds bounds, final Double zoom, final Integer mapHeightPixels, final Integer mapWidthPixels) {
        final MPLatLngBounds zoomBounds;
        final MPLatLng boundsCenter = bounds.getCenter();
        final double worldTileWidthMultiplier = Math.pow(2.0, zoom);
        // The world tile is 512 px and doubles at each zoom level. At zoom 3 it is 4096 px, so one
        // pixel covers 40075016.69 / 4096 ≈ 9784 m at the equator.
        final double equatorialWorldTileSize = 512 * worldTileWidthMultiplier;
        final double earthEquatorCircumference = 40075016.68557849;
        final double degPerPixelEquator = earthEquatorCircumference / equatorialWorldTileSize;
        // The same per-pixel length, scaled by the cosine of the centre latitude, is used for the
        // height.
        final double degPerPixelHeight = (Math.cos(Math.toRadians(boundsCenter.getLat())) * earthEquatorCircumference) / equatorialWorldTileSize;
        final double heightAtEquatorMeters = degPerPixelEquator * mapWidthPixels;
        final double heightInMetersCentered = degPerPixelHeight * mapHeightPixels;
        // Meters become degrees as a fraction of the circumference times 360; half of each span is
        // then applied on each side of the centre.
        final double boundsBoxHeight = (heightInMetersCentered / earthEquatorCircumference) * 360;
        final double boundsBoxHalfHeight = boundsBoxHeight / 2;
        final double boundsBoxEquatorWidth = (heightAtEquatorMeters / 40075016.68557849) * 360;
        final double boundsBoxEquatorHalfWidth = boundsBoxEquatorWidth / 2;
        zoomBounds = new MPLatLngBounds(
                new MPLatLng(boundsCenter.getLat() - boundsBoxHalfHeight, boundsCenter.getLng() - boundsBoxEquatorHalfWidth),
                new MPLatLng(boundsCenter.getLat() + boundsBoxHalfHeight, boundsCenter.getLng() + boundsBoxEquatorHalfWidth));
        return zoomBounds;
    }


    public static double haversineAngle(double lat1, double lng1, double lat2, double lng2) {
        // Expects radians, which centralAngle supplies, and passes GeoMath the longitude
        // difference.
        return GeoMath.centralAngle(GeoMath.haversineDistance(lat1, lat2, lng1 - lng2));
    }

    public static double centralAngle(MPLatLng from, MPLatLng to) {
        double fromLat = Math.toRadians(from.getLat());
        double fromLng = Math.toRadians(from.getLng());
        double toLat = Math.toRadians(to.getLat());
        return haversineAngle(fromLat, fromLng, toLat, Math.toRadians(to.getLng()));
    }

    public static double area(List<MPLatLng> path) {
        return Math.abs(signedArea(path));
    }

    public static double ringArea(List<MPLatLng> path, double radius) {
        // Fewer than three points enclose no area, so 0 is returned.
        if (path.size() < 3) {
            return 0.0D;
        } else {
            double total = 0.0D;
            // Starting from the last vertex makes the first edge run from the last point to the
            // first, so the ring is closed without repeating its start.
            MPLatLng previous = path.get(path.size() - 1);
            double previousTan = Math.tan((1.5707963267948966D - Math.toRadians(previous.getLat())) * 0.5D);
            double previousLng = Math.toRadians(previous.getLng());

            for (MPLatLng point : path) {
                double tan = Math.tan((1.5707963267948966D - Math.toRadians(point.getLat())) * 0.5D);
                double lng = Math.toRadians(point.getLng());
                total += trapezoidArea(tan, lng, previousTan, previousLng);
                previousTan = tan;
                previousLng = lng;
            }

            // The sum is an angle on the unit sphere; multiplying by the radius squared turns it
            // into area.
            return radius * radius * total;
        }
    }

    public static double wrapInRange(double value, double min, double max) {
        // Values already in [min, max) pass through unchanged; others are shifted into range by
        // positiveModulo of their distance from min.
        return value < min || value >= max ? positiveModulo(value - min, max - min) + min : value;
    }

    /**
     * Calculates bounds for one zoom level below the given zoom, keeping the center of the given
     * bounds, unless the max zoom for the given bounds is below that level.
     *
     * @param bounds       The bounds to base the resulting calc on.
     * @param zoom         The zoom to apply to the new bounds.
     * @param mapPxHeight  The map pixel height.
     * @param mapPxWidth   The map pixel width.
     * @return The adjusted bounds, or the given bounds when no adjustment applies
     */
    public static MPLatLngBounds fitBoundsToZoom(MPLatLngBounds bounds, final Double zoom, final Integer mapPxHeight, final Integer mapPxWidth) {
        // A null zoom or a zoom of at most 1 returns the given bounds unchanged.
        if (zoom == null || zoom <= 1.0d) {
            // No use in changing anything for zoom less that 1 or equal to it
            return bounds;
        }
        final double adjustForGoogleMaxZoom = zoom - 1.0d;

        double maxZoom = maxZoomForBounds(bounds, mapPxHeight, mapPxWidth);
        // Only adjust when the max zoom for the bounds is not below the adjusted zoom
        if (!(maxZoom < adjustForGoogleMaxZoom)) {
            bounds = boundsForZoom(bounds, adjustForGoogleMaxZoom, mapPxHeight, mapPxWidth);
        }
        return bounds;
    }

    /**
     * Calculate the max zoom level of the map center for the bounds sent in.
     */
    private static double maxZoomForBounds(MPLatLngBounds bounds, final Integer mapPxHeight, final Integer mapPxWidth) {
        final double latitudeSpan = bounds.getNorthEast().getLat() - bounds.getSouthWest().getLat();
        double east = bounds.getNorthEast().getLng();
        double west = bounds.getSouthWest().getLng();
        final double centerLon = bounds.getCenter().getLng();
        final double centerLat = bounds.getCenter().getLat();
        final double worldDimension = 512;
        // Pixels per degree of latitude, divided by the 512 px world and by the cosine of the
        // centre latitude, give the scale that zoomForScale turns into a zoom. Example: 1024 px
        // over 0.5 degrees at the equator gives 1024 * 360 / 0.5 / 512 = 1440.
        final double ry = (mapPxHeight*360/latitudeSpan) / worldDimension / Math.cos(Math.toRadians(centerLat));
        final double rx = (mapPxWidth*360/(east - west)) / worldDimension;
        final double maxZoomY = DistanceFormatter.zoomForScale(ry);
        final double maxZoomX = DistanceFormatter.zoomForScale(rx);

        // The smaller zoom is used, so the bounds fit both the map's width and its height.
        return Math.min(maxZoomY, maxZoomX);
    }
}
