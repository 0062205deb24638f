/*
 * Represents a latitude/longitude rectangle by its south-west and north-east corners, and answers
 * containment, centre and overlap questions with plain numeric comparisons, so longitude has no
 * wrap-around handling. The nested Builder widens running min/max values on each include call, and
 * build turns them into bounds. At least one include call must come before build.
 */
package com.quadarix.core.models;

import java.util.Arrays;

public class MPLatLngBounds {

    MPLatLng southWest;
    MPLatLng northEast;

    public MPLatLngBounds(MPLatLng southwest, MPLatLng northeast) {
        southWest = southwest;
        northEast = northeast;
    }

    private boolean containsLatitude(double lat) {
        return lat <= northEast.getLat() && lat >= southWest.getLat();
    }

    private boolean containsLongitude(double lng) {
        return lng <= northEast.getLng() && lng >= southWest.getLng();
    }

    public boolean contains(MPLatLng point) {
        return containsLatitude(point.getLat()) &&
                containsLongitude(point.getLng());
    }

    /**
     * Each coordinate is the arithmetic mean of the two corners; for example, latitudes 0 and 10
     * give a centre latitude of 5.
     */
    public MPLatLng getCenter() {
        double centerLat = (northEast.getLat() + southWest.getLat()) / 2;
        double centerLng = (northEast.getLng() + southWest.getLng()) / 2;
        return new MPLatLng(centerLat, centerLng);
    }

    public MPLatLng getNorthEast() {
        return northEast;
    }

    public MPLatLng getSouthWest() {
        return southWest;
    }

    /**
     * Returns null when the argument is null or the boxes are disjoint, so callers must check for
     * null before use.
     */
    public MPLatLngBounds intersection(MPLatLngBounds rct) {
        if (rct == null || !intersects(rct)) {
            return null;
        }

        // Sorting the four edge values on each axis puts the overlap between the second and third
        // values. For example, longitudes 0..10 and 5..15 sort to 0, 5, 10, 15, giving an overlap
        // of 5..10.
        double listLng[] = {this.getNorthEast().getLng(), this.getSouthWest().getLng(), rct.getNorthEast().getLng(), rct.getSouthWest().getLng()};
        double listLat[] = {this.getNorthEast().getLat(), this.getSouthWest().getLat(), rct.getNorthEast().getLat(), rct.getSouthWest().getLat()};

        Arrays.sort(listLng);
        Arrays.sort(listLat);

        return new MPLatLngBounds(new MPLatLng(listLat[1], listLng[1]), new MPLatLng(listLat[2], listLng[2]));
    }

    public boolean intersects(MPLatLngBounds rct) {
        // The tests are strict, so boxes that only share an edge or corner still count as
        // intersecting.
        if (northEast.getLat() < rct.getSouthWest().getLat() ||
                southWest.getLat() > rct.getNorthEast().getLat() ||
                northEast.getLng() < rct.getSouthWest().getLng() ||
                southWest.getLng() > rct.getNorthEast().getLng()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        return "MPLatLngBounds{" +
                "SouthWest=" + southWest +
                ", NorthEast=" + northEast +
                '}';
    }

    public static class Builder {
        /**
         * The extremes start at opposite ends so that the first include replaces all four. The
         * code uses -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive value, not
         * the most negative one.
         */
        double maxLatitude = -Double.MAX_VALUE;
        double minLatitude = Double.MAX_VALUE;
        double maxLongitude = -Double.MAX_VALUE;
        double minLongitude = Double.MAX_VALUE;

        boolean hasCoordinates = false;

        public MPLatLngBounds build() {
            if (!hasCoordinates) {
                throw new IllegalArgumentException("Cannot build bounds from no coordinates, include(MPLatLng) must be called atleast once");
            }
            // If the bounds only contain a single coordinate, expand them to a very small rectangle around that coordinate
            if (minLatitude == maxLatitude && minLongitude == maxLongitude){
                // A single point would give zero-size bounds, so the box is widened by 0.000001
                // degrees on each side; for example, a point at latitude 10 becomes
                // 9.999999..10.000001.
                minLatitude -= 0.000001;
                maxLatitude += 0.000001;
                minLongitude -= 0.000001;
                maxLongitude += 0.000001;
            }
            return new MPLatLngBounds(new MPLatLng(minLatitude, minLongitude), new MPLatLng(maxLatitude, maxLongitude));
        }

        public Builder include(MPLatLng point) {
            maxLatitude = Math.max(maxLatitude, point.getLat());
            minLatitude = Math.min(minLatitude, point.getLat());
            maxLongitude = Math.max(maxLongitude, point.getLng());
            minLongitude = Math.min(minLongitude, point.getLng());
            hasCoordinates = true;

            return this;
        }
    }

}
