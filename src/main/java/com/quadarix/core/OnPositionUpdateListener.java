package com.quadarix.core;

/** Receives each new position of a position provider. */
public interface OnPositionUpdateListener {
    void onPositionUpdate(MPPositionResultInterface position);
}
