/*
 * Gson-mapped table of property names and rows of values; getValues returns a row by direct array
 * index, so an out-of-range index throws.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

class PropertyValues {
    @SerializedName("properties")
    private String[] properties;

    @SerializedName("values")
    private String[][] values;

    public PropertyValues() {
    }

    public String[] getProperties() {
        return properties;
    }

    public String[] getValues(int index) {
        return values[index];
    }
}
