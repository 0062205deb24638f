package com.quadarix.core;

/**
 * AUTOMATIC lets the map select the building or floor from the camera; MANUAL leaves it to the app.
 */
public enum MPSelectionMode {
    AUTOMATIC,
    MANUAL
}
