package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * A custom field or contact entry of a location: {"value": "..."}.
 */
public class MPDataField {

    @SerializedName("value")
    String value;

    public String getValue() {
        return value;
    }
}
