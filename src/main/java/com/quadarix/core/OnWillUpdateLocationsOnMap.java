package com.quadarix.core;

import java.util.List;

/** Called before locations are drawn, with the locations about to be updated. */
public interface OnWillUpdateLocationsOnMap {
    void willUpdateLocationsOnMap(List<MPLocation> locations);
}
