/*
 * Stores a GeoJSON Polygon as rings of [lng, lat] pairs. It provides static ring helpers for the
 * bounding box, ray-cast containment, nearest-edge distance and area. This class and
 * MPMultiPolygonGeometry both call those helpers with a single polygon's rings. The instance
 * methods pass the stored coordinates to the helpers, and bounds are cached after the first call.
 * Throughout, index 0 of a point is longitude and index 1 is latitude.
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
import java.util.ArrayList;
import java.util.List;

/**
 * A GeoJSON Polygon: rings of [lng, lat] points, the first ring the outline, the others holes.
 */
public class MPPolygonGeometry extends MPGeometry {

    @SerializedName("coordinates")
    double[][][] coordinates = new double[0][][];

    /**
     * Filled lazily; for a polygon without points it stays null, so it is recomputed on each call.
     */
    private transient MPLatLngBounds bounds;

    public MPPolygonGeometry() {
        super(POLYGON);
    }

    public MPPolygonGeometry(double[][][] coordinates) {
        this();
        this.coordinates = coordinates;
    }

    public double[][][] getCoordinates() {
        return coordinates;
    }

    @Override
    public MPLatLngBounds getLatLngBounds() {
        if (bounds == null) {
            bounds = boundsOf(coordinates);
        }
        return bounds;
    }

    @Override
    public MPPoint getPosition() {
        // Uses the bounding-box centre, which can fall outside a concave outline.
        return new MPPoint(getLatLngBounds().getCenter());
    }

    @Override
    public double getArea() {
        return ringsArea(coordinates);
    }

    /**
     * True when the point lies inside the outline and outside every hole (even-odd rule).
     */
    public boolean isInside(MPPoint p) {
        return isInside(coordinates, p.getLng(), p.getLat());
    }

    public double getDistanceToClosestEdge(MPLatLng latLng) {
        return distanceToClosestEdge(coordinates, latLng);
    }

    static boolean isInside(double[][][] rings, double x, double y) {
        boolean inside = false;
        for (double[][] ring : rings) {
            // Walks each edge from point j to point i, with j starting at the last point, so the
            // closing edge is tested even when a ring does not repeat its first point.
            for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
                double xi = ring[i][0], yi = ring[i][1];
                double xj = ring[j][0], yj = ring[j][1];
                // Counts crossings of a ray going east from (x, y): the edge must straddle y, and
                // the crossing must lie right of x. The straddle test also ensures yj − yi is
                // non-zero before dividing.
                if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                    // Toggling across all rings, holes included, leaves a point inside the outline
                    // but also inside one hole with an even count, so it ends outside.
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    /**
     * Distance in meters from latLng to the nearest ring edge, measured at the edge's closest
     * point in degrees.
     */
    static double distanceToClosestEdge(double[][][] rings, MPLatLng latLng) {
        double min = Double.MAX_VALUE;
        for (double[][] ring : rings) {
            // Starting at 1 measures consecutive pairs only; the closing edge counts only when the
            // ring repeats its first point, as GeoJSON rings do.
            for (int i = 1; i < ring.length; i++) {
                double[] a = ring[i - 1];
                double[] b = ring[i];
                double dx = b[0] - a[0];
                double dy = b[1] - a[1];
                double lengthSquared = dx * dx + dy * dy;
                // t is the point's projection onto the edge as a fraction of its length, computed
                // in plain degree space; a zero-length edge uses its start point.
                double t = lengthSquared == 0.0 ? 0.0 : ((latLng.getLng() - a[0]) * dx + (latLng.getLat() - a[1]) * dy) / lengthSquared;
                // Clamping keeps the closest point on the segment itself: e.g. t = 1.4 becomes the
                // edge's end point.
                t = Math.max(0.0, Math.min(1.0, t));
                // MPLatLng takes latitude first, so the [lng, lat] components are swapped here.
                MPLatLng closest = new MPLatLng(a[1] + t * dy, a[0] + t * dx);
                min = Math.min(min, SphericalGeometry.distance(latLng, closest));
            }
        }
        return min;
    }

    static MPLatLngBounds boundsOf(double[][][] rings) {
        // -Double.MAX_VALUE is the most negative double, whereas Double.MIN_VALUE is the smallest
        // positive one, so the first point sets every bound.
        double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (double[][] ring : rings) {
            for (double[] p : ring) {
                minLng = Math.min(minLng, p[0]);
                maxLng = Math.max(maxLng, p[0]);
                minLat = Math.min(minLat, p[1]);
                maxLat = Math.max(maxLat, p[1]);
            }
        }
        // Only true when no point was seen, so empty rings yield null instead of an inverted box.
        if (minLat > maxLat) {
            return null;
        }
        return new MPLatLngBounds(new MPLatLng(minLat, minLng), new MPLatLng(maxLat, maxLng));
    }

    /**
     * The outline's area less the holes', in square meters.
     */
    static double ringsArea(double[][][] rings) {
        double area = 0.0;
        for (int r = 0; r < rings.length; r++) {
            List<MPLatLng> path = new ArrayList<>(rings[r].length);
            for (double[] p : rings[r]) {
                path.add(new MPLatLng(p[1], p[0]));
            }
            // The first ring adds and each later ring subtracts: an outline of 100 m² with a 20 m²
            // hole gives 80 m².
            area += (r == 0 ? 1 : -1) * SphericalGeometry.area(path);
        }
        return area;
    }

    /**
     * Reads and writes a GeoJSON Polygon geometry.
     */
    public static class GeoJSONFeatureAdapter implements JsonSerializer<MPPolygonGeometry>, JsonDeserializer<MPPolygonGeometry> {

        @Override
        public MPPolygonGeometry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Accepts either the bare coordinates array or an object that carries a coordinates
            // member.
            JsonElement coordinates = json.isJsonArray() ? json : json.getAsJsonObject().get("coordinates");
            return new MPPolygonGeometry(context.<double[][][]>deserialize(coordinates, double[][][].class));
        }

        @Override
        public JsonElement serialize(MPPolygonGeometry src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject object = new JsonObject();
            object.addProperty("type", "Polygon");
            object.add("coordinates", context.serialize(src.coordinates));
            return object;
        }
    }
}
