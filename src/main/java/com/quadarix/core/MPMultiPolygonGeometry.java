/*
 * Stores a GeoJSON MultiPolygon as polygon, ring and point arrays of [lng, lat] values. It answers
 * geometry questions by running MPPolygonGeometry's static ring helpers on each polygon and
 * combining the results: the union of bounds, the sum of areas, the first containment hit and the
 * minimum edge distance. Bounds are computed once and then cached. The nested adapter reads a bare
 * array or a geometry object and always writes a typed object.
 */
package com.quadarix.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;

import java.lang.reflect.Type;

/**
 * A GeoJSON MultiPolygon: polygons of rings of [lng, lat] points.
 */
public class MPMultiPolygonGeometry extends MPGeometry {

    /**
     * Defaults to an empty array, so the loops below run zero times on a fresh instance.
     */
    @SerializedName("coordinates")
    double[][][][] mCoordinates = new double[0][][][];

    /**
     * Transient keeps the cache out of Gson; null means not yet computed, or that no point was
     * found.
     */
    private transient MPLatLngBounds bounds;

    public MPMultiPolygonGeometry() {
        super(MULTIPOLYGON);
    }

    public MPMultiPolygonGeometry(double[][][][] coordinates) {
        this();
        this.mCoordinates = coordinates;
    }

    public double[][][][] getCoordinates() {
        return mCoordinates;
    }

    @Override
    public MPLatLngBounds getLatLngBounds() {
        // With no points at all, all stays null, so this loop runs again on every call.
        if (bounds == null) {
            MPLatLngBounds all = null;
            for (double[][][] polygon : mCoordinates) {
                MPLatLngBounds b = MPPolygonGeometry.boundsOf(polygon);
                if (b == null) continue;
                // Widens the running box corner by corner; e.g. latitude ranges 0–1 and 2–3 merge
                // into 0–3.
                all = all == null ? b : new MPLatLngBounds(
                        new MPLatLng(Math.min(all.getSouthWest().getLat(), b.getSouthWest().getLat()), Math.min(all.getSouthWest().getLng(), b.getSouthWest().getLng())),
                        new MPLatLng(Math.max(all.getNorthEast().getLat(), b.getNorthEast().getLat()), Math.max(all.getNorthEast().getLng(), b.getNorthEast().getLng())));
            }
            bounds = all;
        }
        return bounds;
    }

    @Override
    public MPPoint getPosition() {
        // Uses the bounding-box centre rather than a centroid; a geometry without points has null
        // bounds, which throws here.
        return new MPPoint(getLatLngBounds().getCenter());
    }

    @Override
    public double getArea() {
        double area = 0.0;
        for (double[][][] polygon : mCoordinates) {
            // Each polygon adds its outline area less its holes.
            area += MPPolygonGeometry.ringsArea(polygon);
        }
        return area;
    }

    public boolean isInside(MPPoint p) {
        for (double[][][] polygon : mCoordinates) {
            if (MPPolygonGeometry.isInside(polygon, p.getLng(), p.getLat())) {
                return true;
            }
        }
        return false;
    }

    public double getDistanceToClosestEdge(MPLatLng latLng) {
        double min = Double.MAX_VALUE;
        for (double[][][] polygon : mCoordinates) {
            // Double.MAX_VALUE stays the result when no polygon has an edge.
            min = Math.min(min, MPPolygonGeometry.distanceToClosestEdge(polygon, latLng));
        }
        return min;
    }

    /**
     * Reads and writes a GeoJSON MultiPolygon geometry.
     */
    public static class GeoJSONFeatureAdapter implements JsonSerializer<MPMultiPolygonGeometry>, JsonDeserializer<MPMultiPolygonGeometry> {

        @Override
        public MPMultiPolygonGeometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Accepts either the bare coordinates array or an object that carries a coordinates
            // member.
            JsonElement coordinates = json.isJsonArray() ? json : json.getAsJsonObject().get("coordinates");
            return new MPMultiPolygonGeometry(context.<double[][][][]>deserialize(coordinates, double[][][][].class));
        }

        @Override
        public JsonElement serialize(MPMultiPolygonGeometry src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            object.addProperty("type", "MultiPolygon");
            object.add("coordinates", context.serialize(src.mCoordinates));
            return object;
        }
    }
}
