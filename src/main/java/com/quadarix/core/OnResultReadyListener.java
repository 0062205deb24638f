package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/**
 * Called once an operation finished; error is null on success.
 */
public interface OnResultReadyListener {
    void onResultReady(MIError error);
}
