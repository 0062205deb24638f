package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/**
 * Called when content synchronisation finished; error is null on success.
 */
public interface OnSyncDataReadyListener {
    void onSyncReady(MIError error);
}
