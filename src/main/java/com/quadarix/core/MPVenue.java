package com.quadarix.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadarix.core.models.MPLatLngBounds;
import com.quadarix.core.models.MPMapStyle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A venue of the solution: its id, administrative id (the name locations refer to), route graph
 * id, default floor, outline (a GeoJSON polygon) and map styles.
 * JSON: {"id","administrativeId","graphId","defaultFloor","geometry":{GeoJSON Polygon},"mapStyles":[…]}.
 */
public class MPVenue implements MPEntity {

    private String id;
    private String administrativeId;
    private String graphId;
    private int defaultFloor;
    private MPPolygonGeometry geometry;
    private List<MPMapStyle> mapStyles = new ArrayList<>();
    /** 1 new, 2 updated by the last merge (MPVenueCollection.mergeFrom). */
    private int status;
    private String[] aliases;
    /** 0 hidden, 1 polygon, 2 point, 3 info only. */
    private int displayType = 1;
    /** Position in the location service's name index, set when the index is rebuilt. */
    int index;

    private MPMultiPolygonGeometry multiPolygonGeometry;
    private double[] boundingBox;

    public String[] getAliases() {
        return aliases;
    }

    public int getDisplayType() {
        return displayType;
    }

    /** True when the point lies in the venue's outline. */
    public boolean isInside(MPPoint point) {
        return point != null && geometry != null && geometry.isInside(point);
    }

    public String getId() {
        return id;
    }

    public String getAdministrativeId() {
        return administrativeId;
    }

    public String getGraphId() {
        return graphId;
    }

    public int getDefaultFloor() {
        return defaultFloor;
    }

    public List<MPMapStyle> getMapStyles() {
        return mapStyles;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The outline's rings, each vertex [lng, lat]; empty without an outline.
     */
    public double[][][] getCoordinates() {
        return geometry != null && geometry.getCoordinates() != null ? geometry.getCoordinates() : new double[0][][];
    }

    /**
     * The outline as a multipolygon (built by initGeometry), or null without an outline.
     */
    public MPMultiPolygonGeometry getGeometry() {
        if (multiPolygonGeometry == null) {
            initGeometry();
        }
        return multiPolygonGeometry;
    }

    void initGeometry() {
        if (geometry != null && geometry.getCoordinates() != null) {
            multiPolygonGeometry = new MPMultiPolygonGeometry(new double[][][][]{geometry.getCoordinates()});
        }
    }

    /**
     * [minLng, minLat, maxLng, maxLat] over all vertices, or null without an outline.
     */
    void initBoundingBox() {
        double[][][] rings = getCoordinates();
        double minLng = Double.MAX_VALUE, minLat = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        boolean any = false;
        for (double[][] ring : rings) {
            for (double[] vertex : ring) {
                minLng = Math.min(minLng, vertex[0]);
                maxLng = Math.max(maxLng, vertex[0]);
                minLat = Math.min(minLat, vertex[1]);
                maxLat = Math.max(maxLat, vertex[1]);
                any = true;
            }
        }
        boundingBox = any ? new double[]{minLng, minLat, maxLng, maxLat} : null;
    }

    public double[] getBoundingBoxAsArray() {
        if (boundingBox == null) {
            initBoundingBox();
        }
        return boundingBox;
    }

    @Override
    public MPLatLngBounds getBounds() {
        return geometry != null ? geometry.getLatLngBounds() : null;
    }

    @Override
    public MPPoint getPosition() {
        return geometry != null ? geometry.getPosition() : null;
    }

    @Override
    public boolean isPoint() {
        return false;
    }

    /**
     * Takes over the data of a newer copy of this venue; the cached geometry is rebuilt.
     */
    void updateFrom(MPVenue other) {
        administrativeId = other.administrativeId;
        graphId = other.graphId;
        defaultFloor = other.defaultFloor;
        geometry = other.geometry;
        mapStyles = other.mapStyles;
        aliases = other.aliases;
        displayType = other.displayType;
        invalidate();
    }

    /**
     * Drops the cached multipolygon and bounding box.
     */
    void invalidate() {
        multiPolygonGeometry = null;
        boundingBox = null;
    }

    public static class MPVenueDeserializer implements JsonDeserializer<MPVenue> {

        @Override
        public MPVenue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject o = json.getAsJsonObject();
            MPVenue venue = new MPVenue();
            venue.id = getString(o, "id");
            venue.administrativeId = getString(o, "administrativeId");
            if (venue.administrativeId == null) {
                venue.administrativeId = getString(o, "name");
            }
            venue.graphId = getString(o, "graphId");
            venue.aliases = context.deserialize(o.get("aliases"), String[].class);
            JsonElement displayType = o.get("displayType");
            if (displayType != null && !displayType.isJsonNull()) {
                venue.displayType = displayType.getAsInt();
            }
            JsonElement defaultFloor = o.get("defaultFloor");
            venue.defaultFloor = defaultFloor == null || defaultFloor.isJsonNull() ? 0 : defaultFloor.getAsInt();
            venue.geometry = context.deserialize(o.get("geometry"), MPPolygonGeometry.class);
            List<MPMapStyle> styles = context.deserialize(o.get("mapStyles"), new TypeToken<List<MPMapStyle>>() {}.getType());
            if (styles != null) {
                venue.mapStyles = styles;
            }
            return venue;
        }

        private static String getString(JsonObject o, String key) {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }
}
