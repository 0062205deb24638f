package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * One of a location's additional details: {"detailType": "phone", "value": "..."}.
 */
public class MPAdditionalDetail {

    @SerializedName("detailType")
    MPDetailType detailType;

    @SerializedName("value")
    String value;

    public MPDetailType getDetailType() {
        return detailType;
    }

    public String getValue() {
        return value;
    }
}
