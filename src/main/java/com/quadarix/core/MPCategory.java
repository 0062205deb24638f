package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A location category: {"key": "food", "value": "Food", "childKeys": ["cafe", …]}. The key is what
 * locations list under "categories"; the value is the display name.
 */
public class MPCategory {

    @SerializedName("key")
    String key;

    @SerializedName("value")
    String value;

    @SerializedName("childKeys")
    List<String> childKeys;

    /** The category's group index in the location store (LocationStore.updateCollections). */
    transient int index;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public List<String> getChildKeys() {
        return childKeys;
    }
}
