package com.quadarix.livedata;

/**
 * Receives the active live-data domains of the solution.
 */
public interface OnActiveLiveDataResultListener {
    void onDataReceived(ActiveLiveDataModel activeData);
}
