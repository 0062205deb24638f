package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/**
 * Result listener for loads that nobody waits for (route layers started after the data).
 */
final class IgnoreResultCallbackAlt implements OnResultReadyListener {

    @Override
    public void onResultReady(MIError error) {
    }
}
