package com.quadarix.livedata;

/**
 * Receives a live update for a subscribed topic.
 */
public interface OnReceivedLiveUpdateListener {
    void onReceivedLiveUpdate(MPLiveTopic topic, LiveUpdate liveUpdate);
}
