package com.quadarix.core;

/**
 * The kind of a location, from its "locationType" property.
 */
public enum MPLocationBaseType {
    POI,
    VENUE,
    BUILDING,
    FLOOR,
    AREA,
    ROOM,
    ASSET;

    /**
     * Same mapping as MPLocation.getBaseType: a missing or unrecognised type gives POI.
     */
    public static MPLocationBaseType fromString(String locationType) {
        if (locationType != null) {
            switch (locationType) {
                case "venue":
                    return VENUE;
                case "building":
                    return BUILDING;
                case "floor":
                    return FLOOR;
                case "area":
                    return AREA;
                case "room":
                    return ROOM;
                case "asset":
                    return ASSET;
            }
        }
        return POI;
    }
}
