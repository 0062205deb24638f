/*
 * Callback that passes each result's error straight to SolutionDataLoader.reportExtrusionError.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

public final class ErrorLogListener implements OnResultReadyListener {
    @Override
    public final void onResultReady(MIError error) {
        SolutionDataLoader.reportExtrusionError(error);
    }
}
