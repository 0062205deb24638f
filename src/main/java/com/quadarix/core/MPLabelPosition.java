package com.quadarix.core;

/**
 * Where a label is drawn relative to its icon.
 */
public enum MPLabelPosition {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}
