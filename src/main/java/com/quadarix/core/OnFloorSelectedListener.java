package com.quadarix.core;

/** Called with the floor index that was selected. */
public interface OnFloorSelectedListener {
    void onFloorSelected(int floorIndex);
}
