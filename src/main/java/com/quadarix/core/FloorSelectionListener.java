/*
 * Declares one callback that receives the MPFloor reported by a selection change.
 */
package com.quadarix.core;

interface FloorSelectionListener {
    void onFloorSelectionChanged(MPFloor floor);
}
