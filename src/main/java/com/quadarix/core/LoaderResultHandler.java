package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/**
 * Result listener for loads whose outcome is only logged (graph loads started after the data).
 */
final class LoaderResultHandler implements OnResultReadyListener {

    @Override
    public void onResultReady(MIError error) {
        if (error != null) {
            MPDebugLog.LogW("LoaderResultHandler", "load failed: " + error.message);
        }
    }
}
