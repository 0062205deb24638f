package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * A location type of the solution: its name, display rule, and whether its locations can be
 * selected (selectable unless the type says otherwise).
 */
public class MPPOIType {

    @SerializedName("name")
    String name;

    @SerializedName("displayRule")
    MPImmutableDisplayRule displayRule;

    @SerializedName("selectable")
    Boolean selectable;

    public String getName() {
        return name;
    }

    public MPImmutableDisplayRule getDisplayRule() {
        return displayRule;
    }

    public boolean isSelectable() {
        return selectable == null || selectable;
    }
}
