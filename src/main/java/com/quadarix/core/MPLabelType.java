package com.quadarix.core;

/**
 * How a location's label is drawn: flat on the map, floating (always facing the screen) or as a graphic.
 */
public enum MPLabelType {
    FLAT("flat"),
    FLOATING("floating"),
    GRAPHIC("graphic");

    private final String typeValue;

    MPLabelType(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeValue() {
        return typeValue;
    }
}
