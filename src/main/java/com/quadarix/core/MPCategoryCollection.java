/*
 * Indexes the given category list by key once, in the constructor, and serves lookups from that
 * map while handing back the list itself.
 */
package com.quadarix.core;

import java.util.HashMap;
import java.util.List;

/**
 * The solution's categories, looked up by key.
 */
public class MPCategoryCollection {

    private final List<MPCategory> categories;
    private final HashMap<String, MPCategory> categoriesByKey = new HashMap<>();

    public MPCategoryCollection(List<MPCategory> aCategories) {
        categories = aCategories;
        for (MPCategory category : categories) {
            // With duplicate keys the later category replaces the earlier one; the map is not
            // rebuilt if the list changes afterwards.
            categoriesByKey.put(category.getKey(), category);
        }
    }

    public MPCategory getCategory(String key) {
        // A null key gives null without touching the map.
        return key != null ? categoriesByKey.get(key) : null;
    }

    public List<MPCategory> getCategories() {
        return categories;
    }
}
