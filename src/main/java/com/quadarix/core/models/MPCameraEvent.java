package com.quadarix.core.models;

/**
 * Why the camera moved, as the map provider reports it to MPCameraEventListener.
 */
public enum MPCameraEvent {
    MOVE_STARTED_GESTURE,
    MOVE_STARTED_API_ANIMATION,
    MOVE_STARTED_DEVELOPER_ANIMATION,
    ON_MOVE,
    MOVE_CANCELLED,
    FINISHED,
    IDLE
}
