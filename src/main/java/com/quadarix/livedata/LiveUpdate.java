package com.quadarix.livedata;

import com.google.gson.annotations.SerializedName;
import com.quadarix.core.MPPoint;

import java.util.Map;

/**
 * One live-data state of a location for one domain ("occupancy", "position"...):
 * {"id", "domainType", "timestamp", "properties": {...}}. A newer timestamp replaces the stored state.
 */
public class LiveUpdate {

    @SerializedName("id")
    String id;

    @SerializedName("domainType")
    String domainType;

    @SerializedName("timestamp")
    long lastModifiedTimestamp;

    @SerializedName("properties")
    Map<String, Object> properties;

    public String getId() {
        return id;
    }

    public String getDomainType() {
        return domainType;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    public Object getLiveValueForKey(String key) {
        return properties != null ? properties.get(key) : null;
    }

    /**
     * The "position" domain's properties: "geometry" is a GeoJSON point, "floor" its floor index.
     */
    public PositionProperty getPositionProperty() {
        return new PositionProperty(properties);
    }

    public static class PositionProperty {
        private final Map<String, Object> properties;

        PositionProperty(Map<String, Object> properties) {
            this.properties = properties;
        }

        public MPPoint getPoint() {
            Object geometry = properties != null ? properties.get("geometry") : null;
            if (!(geometry instanceof Map)) {
                return null;
            }
            java.util.List<?> coordinates = (java.util.List<?>) ((Map<?, ?>) geometry).get("coordinates");
            return new MPPoint(((Number) coordinates.get(1)).doubleValue(), ((Number) coordinates.get(0)).doubleValue(), getFloorIndex());
        }

        public int getFloorIndex() {
            Object floor = properties != null ? properties.get("floor") : null;
            return floor instanceof Number ? ((Number) floor).intValue() : 0;
        }
    }
}
