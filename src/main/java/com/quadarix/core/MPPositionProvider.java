package com.quadarix.core;

/** An external source of user positions. */
public interface MPPositionProvider {
    void addOnPositionUpdateListener(OnPositionUpdateListener listener);
    void removeOnPositionUpdateListener(OnPositionUpdateListener listener);
    MPPositionResultInterface getLatestPosition();
}
