/*
 * Maps a turn angle in degrees to one of nine maneuver names. Straight and each of the six turns
 * get a 45-degree sector. The back sector from 157.5 to 202.5 is split at 180 into a right and a
 * left U-turn.
 */
package com.quadarix.core;

/**
 * Maneuver names of route steps, from the turn angle at a step's end.
 */
public final class MPManeuver {

    public static final String STRAIGHT = "straight";
    public static final String TURN_SLIGHT_RIGHT = "turn-slight-right";
    public static final String TURN_RIGHT = "turn-right";
    public static final String TURN_SHARP_RIGHT = "turn-sharp-right";
    public static final String UTURN_RIGHT = "uturn-right";
    public static final String UTURN_LEFT = "uturn-left";
    public static final String TURN_SHARP_LEFT = "turn-sharp-left";
    public static final String TURN_LEFT = "turn-left";
    public static final String TURN_SLIGHT_LEFT = "turn-slight-left";

    private MPManeuver() {
    }

    /**
     * turnAngle is the bearing change in degrees, 0–360 (0 straight on, 90 right, 270 left).
     */
    public static String getManeuver(float turnAngle) {
        // Java's % keeps the dividend's sign, so -30 stays -30 here and the next step lifts it to
        // 330 (slight left), while 725 becomes 5 (straight).
        float angle = turnAngle % 360f;
        if (angle < 0) {
            angle += 360f;
        }
        // Straight wraps across 0, so both of its ends are tested; each later branch only checks
        // an upper bound because lower angles have already returned.
        if (angle < 22.5f || angle >= 337.5f) {
            return STRAIGHT;
        } else if (angle < 67.5f) {
            return TURN_SLIGHT_RIGHT;
        } else if (angle < 112.5f) {
            return TURN_RIGHT;
        } else if (angle < 157.5f) {
            return TURN_SHARP_RIGHT;
        } else if (angle < 180f) {
            // The U-turn sector splits at exactly 180: 179.9 gives uturn-right and 180 gives
            // uturn-left.
            return UTURN_RIGHT;
        } else if (angle < 202.5f) {
            return UTURN_LEFT;
        } else if (angle < 247.5f) {
            return TURN_SHARP_LEFT;
        } else if (angle < 292.5f) {
            return TURN_LEFT;
        }
        // Reached for 292.5 up to 337.5, and also for NaN, since every comparison above is false
        // for it.
        return TURN_SLIGHT_LEFT;
    }
}
