package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * A menu entry of the app configuration: a name, the category key it opens and its icon.
 */
public class MPMenuInfo {

    @SerializedName("name")
    String name;
    @SerializedName("categoryKey")
    String categoryKey;
    @SerializedName("iconUrl")
    String iconUrl;

    public String getName() {
        return name;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
