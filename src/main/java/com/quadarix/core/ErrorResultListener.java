/*
 * Passes every error result it receives on to SolutionDataLoader.reportBuildingError.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

public final class ErrorResultListener implements OnResultReadyListener {
    @Override
    public final void onResultReady(MIError miError) {
        SolutionDataLoader.reportBuildingError(miError);
    }

}
