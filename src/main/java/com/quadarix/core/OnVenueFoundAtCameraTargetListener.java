package com.quadarix.core;

/** Called with the venue under the camera target. */
public interface OnVenueFoundAtCameraTargetListener {
    void onVenueFoundAtCameraTargetListener(MPVenue venue);
}
