package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * Kinds of resources in a data set's resource list, each cached in its own folder.
 */
public enum MPUrlResourceGroupType {
    @SerializedName("json")
    TYPE_JSON("json"),
    @SerializedName("tiles")
    TYPE_TILES("tiles"),
    @SerializedName("images")
    TYPE_IMAGES("images"),
    @SerializedName("extImages")
    TYPE_EXT_IMAGES("extImages");

    private final String folderName;

    MPUrlResourceGroupType(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }
}
