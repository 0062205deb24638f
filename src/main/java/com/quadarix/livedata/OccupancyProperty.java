package com.quadarix.livedata;

import java.util.Map;

/**
 * The "occupancy" live value of a location: how many people are in it ("nrOfPeople").
 */
public class OccupancyProperty {

    private final Map<String, Object> properties;

    OccupancyProperty(Map<String, Object> properties) {
        this.properties = properties;
    }

    public int getNoOfPeople() {
        Object value = properties != null ? properties.get("nrOfPeople") : null;
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
