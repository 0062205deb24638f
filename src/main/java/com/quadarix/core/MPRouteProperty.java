package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * A value of a route, leg or step (distance in meters, duration in seconds, or a time) with its
 * display text and, for times, the time zone.
 */
public class MPRouteProperty {

    @SerializedName("value")
    float value;
    @SerializedName("text")
    String text;
    @SerializedName("time_zone")
    String timeZone;

    public MPRouteProperty() {
    }

    public MPRouteProperty(float value, String text, String timeZone) {
        this.value = value;
        this.text = text;
        this.timeZone = timeZone;
    }

    public float getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
