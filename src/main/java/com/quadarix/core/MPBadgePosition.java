package com.quadarix.core;

import android.graphics.PointF;

/**
 * The corner of an icon a badge is drawn on.
 */
public enum MPBadgePosition {
    topLeft,
    topRight,
    bottomLeft,
    bottomRight;

    /**
     * The corner as a fraction of the icon's width and height: (0,0) is the top left, (1,1) the
     * bottom right.
     */
    public PointF getAnchorPoint() {
        switch (this) {
            case topRight:
                return new PointF(1f, 0f);
            case bottomLeft:
                return new PointF(0f, 1f);
            case bottomRight:
                return new PointF(1f, 1f);
            default:
                return new PointF(0f, 0f);
        }
    }
}
