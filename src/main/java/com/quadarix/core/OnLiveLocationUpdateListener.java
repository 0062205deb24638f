package com.quadarix.core;

/** Called when a location received a live update. */
public interface OnLiveLocationUpdateListener {
    void onLocationReceivedLiveUpdate(MPLocation location);
}
