/*
 * Callback that passes each result's error straight to SolutionDataLoader.reportWallError.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

public final class ErrorReportListener implements OnResultReadyListener {
    @Override
    public final void onResultReady(MIError error) {
        SolutionDataLoader.reportWallError(error);
    }
}
