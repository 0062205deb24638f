package com.quadarix.core;

/**
 * How the camera frames a route leg.
 */
public enum MPCameraViewFitMode {
    NONE,
    NORTH_ALIGNED,
    FIRST_STEP_ALIGNED,
    START_TO_END_ALIGNED
}
