package com.quadarix.core;

/**
 * Called when the map shows another floor, with the building it belongs to.
 */
public interface OnFloorUpdateListener {
    void onFloorUpdate(MPBuilding building, int floorIndex);
}
