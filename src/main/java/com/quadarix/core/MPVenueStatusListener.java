package com.quadarix.core;

/** Observes venue data state changes. */
public interface MPVenueStatusListener {
    void OnVenueStatusChanged(String venueId, MPVenueStatus status);
}
