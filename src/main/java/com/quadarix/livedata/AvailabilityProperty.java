package com.quadarix.livedata;

import java.util.Map;

/**
 * The "availability" live value of a location: whether it is free ("available": true).
 */
public class AvailabilityProperty {

    private final Map<String, Object> properties;

    AvailabilityProperty(Map<String, Object> properties) {
        this.properties = properties;
    }

    public boolean isAvailable() {
        Object value = properties != null ? properties.get("available") : null;
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }
}
