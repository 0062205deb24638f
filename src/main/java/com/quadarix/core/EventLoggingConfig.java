package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

/**
 * The logging part of the app configuration ("logConfig"): whether SDK events are logged and sent.
 */
public class EventLoggingConfig {

    @SerializedName("eventLoggingEnabled")
    Boolean eventLoggingEnabled;

    public EventLoggingConfig() {
    }

    public EventLoggingConfig(boolean eventLoggingEnabled) {
        this.eventLoggingEnabled = eventLoggingEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.eventLoggingEnabled = enabled;
    }

    /** Off unless the configuration turns it on. */
    public boolean getEventLoggingEnabled() {
        return eventLoggingEnabled != null && eventLoggingEnabled;
    }
}
