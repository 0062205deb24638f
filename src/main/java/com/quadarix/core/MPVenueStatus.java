package com.quadarix.core;

/** The data state of a venue. */
public enum MPVenueStatus {
    LOADED,
    UNAVAILABLE,
    NO_VENUE
}
