package com.quadarix.core;

/**
 * How much of a data set is cached offline: BASIC keeps the JSON data, DETAILED adds the images,
 * FULL adds external images and the floor tiles.
 */
public enum MPDataSetCacheScope {
    BASIC,
    DETAILED,
    FULL;

    public boolean typeIsIncluded(MPUrlResourceGroupType type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case TYPE_JSON:
                return true;
            case TYPE_IMAGES:
                return this != BASIC;
            default:
                return this == FULL;
        }
    }

    public boolean hasTiles() {
        return this == FULL;
    }
}
