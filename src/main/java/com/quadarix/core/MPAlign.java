package com.quadarix.core;

/**
 * Where an icon is anchored relative to its position: horizontal part first, then vertical.
 */
public enum MPAlign {
    LEFT_TOP,
    CENTER_TOP,
    RIGHT_TOP,
    CENTER_LEFT,
    CENTER,
    CENTER_RIGHT,
    LEFT_BOTTOM,
    CENTER_BOTTOM,
    RIGHT_BOTTOM
}
