package com.quadarix.core;

/**
 * Where a location's icon is drawn relative to its label.
 */
public enum MPIconPlacement {
    CENTER,
    ABOVE,
    BELOW,
    LEFT,
    RIGHT;

    /**
     * The anchor of the icon image that puts it at this placement, in the renderer's terms: an
     * icon above the point is anchored at its bottom, one to the left at its right, and so on.
     */
    public String convertToString() {
        switch (this) {
            case ABOVE:
                return "bottom";
            case BELOW:
                return "top";
            case LEFT:
                return "right";
            case RIGHT:
                return "left";
            default:
                return "center";
        }
    }
}
