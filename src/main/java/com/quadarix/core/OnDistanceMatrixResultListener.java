package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/**
 * Receives a distance matrix, or the error.
 */
public interface OnDistanceMatrixResultListener {
    void onDistanceMatrixResult(MPDistanceMatrixResponse response, MIError error);
}
