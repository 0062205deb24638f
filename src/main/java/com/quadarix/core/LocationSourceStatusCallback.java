package com.quadarix.core;

/**
 * Waits for a location source that is still loading: its status changes go to
 * LocationStore.onSourceStatus, which answers the result listener once the source is done.
 */
final class LocationSourceStatusCallback implements MPLocationSourceOnStatusChangedListener {

    private final MPQuadaRixLocationSource source;
    private final OnResultReadyListener onResultReadyListener;

    LocationSourceStatusCallback(MPQuadaRixLocationSource source, OnResultReadyListener onResultReadyListener) {
        this.source = source;
        this.onResultReadyListener = onResultReadyListener;
    }

    @Override
    public void onStatusChanged(MPLocationSourceStatus status, int sourceId) {
        LocationStore.onSourceStatus(onResultReadyListener, source, status, sourceId);
    }
}
