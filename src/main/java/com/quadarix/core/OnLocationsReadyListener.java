package com.quadarix.core;

import com.quadarix.core.errors.MIError;

import java.util.List;

/**
 * Called with the locations matching a query, or null and the error.
 */
public interface OnLocationsReadyListener {
    void onLocationsReady(List<MPLocation> locations, MIError error);
}
