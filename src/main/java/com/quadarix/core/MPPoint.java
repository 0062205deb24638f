/*
 * Represents a point geometry with latitude, longitude and an integer floor index, where
 * Integer.MAX_VALUE marks an unset floor. It adds distance and bearing calculations and converts
 * to and from GeoJSON. Equality and hashing include the floor, so the same spot on two floors
 * gives two unequal points. A location id can be attached, but it is transient and takes no part
 * in equality, hashing or JSON.
 */
package com.quadarix.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;
import com.zendabex.micommon.MICoordinate;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * A point on a floor: latitude, longitude and floor index. In GeoJSON it is
 * {"type":"Point","coordinates":[lng, lat(, floorIndex)]}.
 */
public class MPPoint extends MPGeometry {

    private double lat;
    private double lng;
    /**
     * Integer.MAX_VALUE marks an unset floor; the serializer leaves out the third coordinate in
     * that case.
     */
    private int floorIndex = Integer.MAX_VALUE;
    /** The location this point stands for, when it was made from one (routing by location id). */
    private transient String locationId;

    public MPPoint() {
        super(POINT);
    }

    public MPPoint(double lat, double lng) {
        super(POINT);
        this.lat = lat;
        this.lng = lng;
    }

    public MPPoint(double lat, double lng, double floorIndex) {
        this(lat, lng);
        // The cast truncates toward zero, so 2.9 becomes floor 2 and -1.5 becomes -1.
        this.floorIndex = (int) floorIndex;
    }

    public MPPoint(MPLatLng latLng) {
        this(latLng.getLat(), latLng.getLng());
    }

    public MPPoint(MPLatLng latLng, int floorIndex) {
        this(latLng.getLat(), latLng.getLng(), floorIndex);
    }

    public MPPoint(MPPoint other) {
        // Copies the coordinates and floor only, not the location id; Integer.MAX_VALUE survives
        // the int-to-double-to-int trip exactly.
        this(other.lat, other.lng, other.floorIndex);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * The point in the search index's form.
     */
    public MICoordinate toMICoordinate() {
        return new MICoordinate(lat, lng);
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLatLng(com.quadarix.core.models.MPLatLng latLng) {
        this.lat = latLng.getLat();
        this.lng = latLng.getLng();
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getFloorIndex() {
        return floorIndex;
    }

    public void setFloorIndex(int floorIndex) {
        this.floorIndex = floorIndex;
    }

    public MPLatLng getLatLng() {
        return new MPLatLng(lat, lng);
    }

    /**
     * Great-circle distance in meters; floors are ignored.
     */
    public double distanceTo(MPPoint other) {
        return SphericalGeometry.distance(getLatLng(), other.getLatLng());
    }

    /**
     * The initial bearing in degrees (0 = north, clockwise) from this point to other.
     */
    public double angleBetween(MPPoint other) {
        double lat1 = Math.toRadians(getLat()), lat2 = Math.toRadians(other.getLat());
        double dLng = Math.toRadians(other.getLng() - getLng());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 yields -180 to 180; adding 360 and taking the remainder maps this into 0 up to
        // 360, e.g. -90 (due west) becomes 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    @Override
    public MPLatLngBounds getLatLngBounds() {
        MPLatLng latLng = getLatLng();
        return new MPLatLngBounds(latLng, latLng);
    }

    @Override
    public MPPoint getPosition() {
        // Returns this very instance, so setters called on the result change this point.
        return this;
    }

    @Override
    public double getArea() {
        return 0.0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MPPoint)) return false;
        MPPoint other = (MPPoint) o;
        // Double.compare treats NaN as equal to itself and 0.0 as unequal to -0.0, unlike ==.
        return Double.compare(other.lat, lat) == 0 && Double.compare(other.lng, lng) == 0 && other.floorIndex == floorIndex;
    }

    @Override
    public int hashCode() {
        // Mixes the floor into the lat/lng hash, matching equals, which also compares floors.
        return getLatLng().hashCode() * 31 + floorIndex;
    }

    @Override
    public String toString() {
        // Locale.US keeps a dot as the decimal separator, and %f prints six decimals: lat
        // 55.123456, lng 12.5 and floor 1 give "55.123456,12.500000,1".
        return String.format(Locale.US, "%f,%f,%d", lat, lng, floorIndex);
    }

    /**
     * Reads and writes a point as a GeoJSON Point geometry.
     */
    public static class GeoJSONFeatureAdapter implements JsonSerializer<MPPoint>, JsonDeserializer<MPPoint> {

        @Override
        public MPPoint deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // GeoJSON order is [lng, lat], hence index 1 for latitude and index 0 for longitude.
            JsonArray coordinates = json.isJsonArray() ? json.getAsJsonArray() : json.getAsJsonObject().getAsJsonArray("coordinates");
            MPPoint point = new MPPoint(coordinates.get(1).getAsDouble(), coordinates.get(0).getAsDouble());
            if (coordinates.size() > 2) {
                // Without a third value the floor stays at the unset marker.
                point.setFloorIndex(coordinates.get(2).getAsInt());
            }
            return point;
        }

        @Override
        public JsonElement serialize(MPPoint src, Type typeOfSrc, JsonSerializationContext context) {
            JsonArray coordinates = new JsonArray();
            coordinates.add(src.lng);
            coordinates.add(src.lat);
            // Leaving out an unset floor lets the output read back as unset rather than as floor
            // 2147483647.
            if (src.floorIndex != Integer.MAX_VALUE) {
                coordinates.add(src.floorIndex);
            }
            JsonObject object = new JsonObject();
            object.addProperty("type", "Point");
            object.add("coordinates", coordinates);
            return object;
        }
    }
}
