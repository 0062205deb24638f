/*
 * Holds one live-data state that Gson fills from id, domain type, timestamp and a property map.
 * Each typed view (position, occupancy, availability, temperature, CO2, humidity, count) wraps
 * that same map and reads its own keys on every call, with nothing copied or cached. The shared
 * number helper returns 0 when the map is null, the key is missing or the value is not a Number.
 */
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

    /**
     * Filled from the JSON key "timestamp", not from the field's own name; it stays 0 when the key
     * is absent.
     */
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

    /**
     * Returns the value as Gson parsed it into the untyped map, so JSON numbers arrive as Double
     * and nested objects as maps.
     */
    public Object getLiveValueForKey(String key) {
        return properties != null ? properties.get(key) : null;
    }

    /**
     * The "position" domain's properties: "geometry" is a GeoJSON point, "floor" its floor index.
     */
    public PositionProperty getPositionProperty() {
        return new PositionProperty(properties);
    }

    public OccupancyProperty getOccupancyProperties() {
        return new OccupancyProperty(properties);
    }

    public AvailabilityProperty getAvailabilityProperty() {
        return new AvailabilityProperty(properties);
    }

    public TemperatureProperty getTemperatureProperty() {
        return new TemperatureProperty(properties);
    }

    public CO2Property getCO2Property() {
        return new CO2Property(properties);
    }

    public HumidityProperty getHumidityProperty() {
        return new HumidityProperty(properties);
    }

    public CountProperty getCountProperty() {
        return new CountProperty(properties);
    }

    /**
     * A "celsius" value of 21.5 gives 21.5. The string "21.5" is not a Number, so it gives 0.
     */
    private static double number(Map<String, Object> properties, String key) {
        Object value = properties != null ? properties.get(key) : null;
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    /** "temperature": degrees Celsius ("celsius"). */
    public static class TemperatureProperty {
        private final Map<String, Object> properties;

        TemperatureProperty(Map<String, Object> properties) {
            this.properties = properties;
        }

        public double getCelsius() {
            return number(properties, "celsius");
        }

        /** E.g. "21.5°C". */
        public String getLocalizedString() {
            // NumberFormat.getInstance() follows the default locale, so 21.5 reads "21.5°C" in
            // English and "21,5°C" in German. It also rounds to at most three fraction digits.
            return java.text.NumberFormat.getInstance().format(getCelsius()) + "\u00B0C";
        }
    }

    /** "co2": parts per million ("ppm"). */
    public static class CO2Property {
        private final Map<String, Object> properties;

        CO2Property(Map<String, Object> properties) {
            this.properties = properties;
        }

        public double getPPM() {
            return number(properties, "ppm");
        }
    }

    /** "humidity": relative humidity in percent ("relativeHumidity"). */
    public static class HumidityProperty {
        private final Map<String, Object> properties;

        HumidityProperty(Map<String, Object> properties) {
            this.properties = properties;
        }

        public double getRelativeHumidity() {
            return number(properties, "relativeHumidity");
        }

        /** E.g. "45%". */
        public String getRelativeHumidityString() {
            return java.text.NumberFormat.getInstance().format(getRelativeHumidity()) + "%";
        }
    }

    /** "count": a number of things ("count"). */
    public static class CountProperty {
        private final Map<String, Object> properties;

        CountProperty(Map<String, Object> properties) {
            this.properties = properties;
        }

        public int getCount() {
            // The double is cast to int, which cuts toward zero, so 3.9 gives 3.
            return (int) number(properties, "count");
        }
    }

    public static class PositionProperty {
        private final Map<String, Object> properties;

        PositionProperty(Map<String, Object> properties) {
            this.properties = properties;
        }

        /**
         * GeoJSON lists longitude before latitude, so the second coordinate is passed first. For
         * example, [12.5, 55.7] gives the arguments 55.7, 12.5 and the floor index. Null comes
         * back when "geometry" is missing or is not a map.
         */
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
            // A missing or non-number floor gives 0; a parsed 2.0 gives 2.
            return floor instanceof Number ? ((Number) floor).intValue() : 0;
        }
    }
}
