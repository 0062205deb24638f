package com.quadarix.core;

/**
 * Called with a location source's new status and its source id (-1 when not known).
 */
public interface MPLocationSourceOnStatusChangedListener {
    void onStatusChanged(MPLocationSourceStatus status, int sourceId);
}
