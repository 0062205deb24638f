package com.quadarix.core;

/**
 * What gives way when markers overlap.
 */
public enum MPCollisionHandling {
    REMOVE_LABEL_FIRST,
    REMOVE_ICON_FIRST,
    REMOVE_ICON_AND_LABEL,
    ALLOW_OVERLAP
}
