package com.quadarix.core;

import java.util.List;

/**
 * Computes distance matrices between points. originsAreCoordinates (insideOut) tells whether the
 * origins are outdoor coordinates rather than venue points.
 */
public interface MPDistanceMatrixServiceInterface {
    void getMatrix(List<MPPoint> origins, List<MPPoint> destinations, List<String> avoids, List<String> excludes,
                   boolean originsAreCoordinates, OnDistanceMatrixResultListener listener);
}
