/*
 * Holds one building, parsed by its own Gson deserializer, which reads the fields one by one,
 * fills the defaults and stamps every floor with the building's id and administrative id before
 * filing it by floor index. All floor lookups go through that single index map. toLocation builds
 * the building's location once and reuses it until refresh or release clears the cache.
 */
package com.quadarix.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadarix.core.models.MPLatLngBounds;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A building of the solution: its id, administrative id (the name locations refer to), venue,
 * outline, anchor and floors by floor index.
 * JSON: {"id","administrativeId","venueId","aliases":[…],"status","displayType","defaultFloor",
 * "geometry":{GeoJSON Polygon},"anchor":{GeoJSON Point},"floors":[MPFloor…]}.
 */
public class MPBuilding implements MPEntity {

    private String id;
    private String administrativeId;
    private String venueId;
    private String[] aliases;
    /**
     * Null when the JSON has no status or a null one; passed unchanged to the location builder.
     */
    private Integer status;
    /** 0 hidden, 1 polygon, 2 point, 3 info only. */
    private int displayType = 1;
    /**
     * Stays MPFloor.NO_FLOOR_INDEX when the JSON gives no defaultFloor, and getDefaultFloor then
     * returns null unless some floor has that index.
     */
    private int defaultFloor = MPFloor.NO_FLOOR_INDEX;
    private MPPolygonGeometry geometry;
    private MPPoint anchor;
    /**
     * Sorted by floor index; a second floor with the same index replaces the first during
     * deserialization.
     */
    private final TreeMap<Integer, MPFloor> floorsByIndex = new TreeMap<>();
    private MPLocation locationCache;

    /** The building's group index in the location store (LocationStore.updateCollections). */
    int index;

    public String getId() {
        return id;
    }

    public String getAdministrativeId() {
        return administrativeId;
    }

    public String getVenueId() {
        return venueId;
    }

    public String[] getAliases() {
        return aliases;
    }

    public int getDisplayType() {
        return displayType;
    }

    public MPPolygonGeometry getGeometry() {
        return geometry;
    }

    /**
     * The anchor given in the data, else the center of the outline.
     */
    public MPPoint getAnchor() {
        // With neither an anchor nor a geometry this returns null, because getPosition then falls
        // back to the same null anchor.
        return anchor != null ? anchor : getPosition();
    }

    public int getDefaultFloorIndex() {
        return defaultFloor;
    }

    public MPFloor getDefaultFloor() {
        return floorsByIndex.get(defaultFloor);
    }

    public boolean hasFloorIndex(int floorIndex) {
        return floorsByIndex.containsKey(floorIndex);
    }

    public MPFloor getFloorByIndex(int floorIndex) {
        return floorsByIndex.get(floorIndex);
    }

    /**
     * A read-only view over the live map: later changes show through, but callers cannot put or
     * remove entries.
     */
    public Map<Integer, MPFloor> getFloorsByIndex() {
        return Collections.unmodifiableMap(floorsByIndex);
    }

    /**
     * The floors, ascending by floor index.
     */
    public List<MPFloor> getFloors() {
        // A new list on each call, so callers may change it without affecting the building.
        return new ArrayList<>(floorsByIndex.values());
    }

    @Override
    public MPLatLngBounds getBounds() {
        return geometry != null ? geometry.getLatLngBounds() : null;
    }

    @Override
    public MPPoint getPosition() {
        // Geometry first, anchor second: the reverse of the order getAnchor uses.
        return geometry != null ? geometry.getPosition() : anchor;
    }

    @Override
    public boolean isPoint() {
        return false;
    }

    public MPLocation toLocation() {
        return toLocation(venueId);
    }

    /**
     * Built once and cached, like MPFloor.toLocation; refresh drops the cached location.
     */
    public MPLocation toLocation(String ownerVenueId) {
        // The venue id only counts on the first call; later calls return the cached location even
        // when given a different venue id.
        if (locationCache == null) {
            MPLocation.Builder builder = new MPLocation.Builder(id);
            // The name and building fields both take the administrative id; the category and
            // location type are fixed to building.
            builder.setName(administrativeId).setCategories(Collections.singletonList("building")).setVenue(ownerVenueId).setBuilding(administrativeId).setGeometry(geometry).setLocationType("building").setStatus(status).setAliases(aliases);
            locationCache = builder.build();
        }
        return locationCache;
    }

    /**
     * Drops the cached location, so the next toLocation is built from the current data.
     */
    public void refresh() {
        locationCache = null;
    }

    /**
     * Frees the cached location and the floors' tile overlays.
     */
    public void release() {
        locationCache = null;
        for (MPFloor floor : floorsByIndex.values()) {
            floor.setOverlay(null, null);
        }
    }

    public static class MPBuildingDeserializer implements JsonDeserializer<MPBuilding> {

        @Override
        public MPBuilding deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Input that is not an object, including a JSON null, gives null instead of throwing.
            if (json == null || !json.isJsonObject()) {
                return null;
            }
            JsonObject o = json.getAsJsonObject();
            MPBuilding building = new MPBuilding();
            building.id = getString(o, "id");
            building.administrativeId = getString(o, "administrativeId");
            // Falls back to the name key when administrativeId is missing or null.
            if (building.administrativeId == null) {
                building.administrativeId = getString(o, "name");
            }
            building.venueId = getString(o, "venueId");
            building.aliases = context.deserialize(o.get("aliases"), String[].class);
            JsonElement status = o.get("status");
            building.status = status == null || status.isJsonNull() ? null : status.getAsInt();
            JsonElement displayType = o.get("displayType");
            if (displayType != null && !displayType.isJsonNull()) {
                building.displayType = displayType.getAsInt();
            }
            JsonElement defaultFloor = o.get("defaultFloor");
            if (defaultFloor != null && !defaultFloor.isJsonNull()) {
                building.defaultFloor = defaultFloor.getAsInt();
            }
            // A missing key gives a null element, and deserializing it gives null, so geometry or
            // anchor can stay null.
            building.geometry = context.deserialize(o.get("geometry"), MPPolygonGeometry.class);
            building.anchor = context.deserialize(o.get("anchor"), MPPoint.class);
            List<MPFloor> floors = context.deserialize(o.get("floors"), new TypeToken<List<MPFloor>>() {}.getType());
            if (floors != null) {
                for (MPFloor floor : floors) {
                    // Floors are stamped before they are indexed, so every floor reached through
                    // the map already carries its building's ids.
                    floor.setBuildingId(building.id);
                    floor.setBuildingAdminID(building.administrativeId);
                    building.floorsByIndex.put(floor.getFloorIndex(), floor);
                }
            }
            return building;
        }

        private static String getString(JsonObject o, String key) {
            JsonElement e = o.get(key);
            // Missing and JSON-null values both give null.
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }
}
