/*
 * Receives the floor a user picked in the floor selector.
 */
package com.quadarix.core;

interface FloorListener {
    void onFloorChanged(MPFloor floor);
}
