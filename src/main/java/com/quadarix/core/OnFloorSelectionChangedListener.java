package com.quadarix.core;

/**
 * Called by a floor selector when the user selects a floor.
 */
public interface OnFloorSelectionChangedListener {
    void onFloorSelectionChanged(MPFloor floor);
}
