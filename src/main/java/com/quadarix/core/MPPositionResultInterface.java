package com.quadarix.core;

import com.quadarix.core.MPPoint;

/** A position from a position provider: point (with floor), accuracy and bearing. */
public interface MPPositionResultInterface {
    MPPoint getPoint();
    boolean hasFloor();
    int getFloorIndex();
    boolean hasBearing();
    float getBearing();
    float getAccuracy();
}
