/*
 * Maps between the serialized badge corner names, the MPBadgePosition values and the MPAlign
 * alignments, with one constant per corner.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

enum BadgePlacement {
    /**
     * Gson reads and writes each constant by these names, so they must match the JSON text
     * exactly.
     */
    @SerializedName("BOTTOM_RIGHT")
    BOTTOM_RIGHT(MPBadgePosition.bottomRight),

    @SerializedName("BOTTOM_LEFT")
    BOTTOM_LEFT(MPBadgePosition.bottomLeft),

    @SerializedName("TOP_RIGHT")
    TOP_RIGHT(MPBadgePosition.topRight),

    @SerializedName("TOP_LEFT")
    TOP_LEFT(MPBadgePosition.topLeft);


    MPBadgePosition badgePosition;

    BadgePlacement(MPBadgePosition badgePosition) {
        this.badgePosition = badgePosition;
    }

    /**
     * Swaps the word order of the corner, so TOP_LEFT gives LEFT_TOP.
     */
    public MPAlign toAlign() {

        switch (this) {
            case TOP_LEFT: return MPAlign.LEFT_TOP;
            case TOP_RIGHT: return MPAlign.RIGHT_TOP;
            case BOTTOM_RIGHT: return MPAlign.RIGHT_BOTTOM;
            case BOTTOM_LEFT:
            default: return MPAlign.LEFT_BOTTOM;
        }
    }

    /**
     * Checks bottomLeft, bottomRight and topLeft in turn, and topRight or any other value falls
     * through to TOP_RIGHT. A null position throws NullPointerException from the equals call.
     */
    public static BadgePlacement fromBadgePosition(MPBadgePosition position) {

        if (position.equals(MPBadgePosition.bottomLeft)) {
            return BOTTOM_LEFT;
        } else if (position.equals(MPBadgePosition.bottomRight)) {
            return BOTTOM_RIGHT;
        } else if (position.equals(MPBadgePosition.topLeft)) {
            return TOP_LEFT;
        }

        return TOP_RIGHT; //Defaults to this
    }

}
