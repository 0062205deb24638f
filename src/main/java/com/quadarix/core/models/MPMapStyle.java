package com.quadarix.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * A map style of a venue: the folder its tiles and style live in, and its display name.
 */
public class MPMapStyle {

    @SerializedName("folder")
    private String folder;
    @SerializedName("displayName")
    private String displayName;

    public MPMapStyle() {
    }

    public MPMapStyle(String folder, String displayName) {
        this.folder = folder;
        this.displayName = displayName;
    }

    public String getFolder() {
        return folder;
    }

    public String getDisplayName() {
        return displayName;
    }
}
