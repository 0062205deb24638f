package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/**
 * Called when QuadaRix.load finished; error is null on success.
 */
public interface OnQuadaRixReadyListener {
    void onQuadaRixReady(MIError error);
}
