package com.quadarix.core;

/**
 * The corner of an icon a badge is drawn on.
 */
public enum MPBadgePosition {
    topLeft,
    topRight,
    bottomLeft,
    bottomRight
}
