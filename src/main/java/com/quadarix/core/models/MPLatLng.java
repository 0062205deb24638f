/*
 * A mutable latitude/longitude pair whose equals and hashCode both work on the exact bit patterns
 * of the two doubles.
 */
package com.quadarix.core.models;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * A latitude/longitude pair in degrees.
 */
public class MPLatLng {

    private double lat;
    private double lng;

    public MPLatLng() {
    }

    public MPLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MPLatLng)) return false;
        MPLatLng other = (MPLatLng) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits values hashCode uses.
        return Double.compare(other.lat, lat) == 0 && Double.compare(other.lng, lng) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(lat) * 31 + Double.doubleToLongBits(lng);
        return (int) (bits ^ (bits >>> 32));
    }

    @NonNull
    @Override
    public String toString() {
        // Locale.US keeps the decimal separator a dot, and %f prints six decimals, so (55.5,
        // 12.25) prints "55.500000,12.250000".
        return String.format(Locale.US, "%f,%f", lat, lng);
    }
}
