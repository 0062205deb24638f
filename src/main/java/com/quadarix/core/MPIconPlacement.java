package com.quadarix.core;

/**
 * Where a location's icon is drawn relative to its label.
 */
public enum MPIconPlacement {
    CENTER,
    ABOVE,
    BELOW,
    LEFT,
    RIGHT
}
