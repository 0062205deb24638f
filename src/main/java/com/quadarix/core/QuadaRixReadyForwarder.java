/*
 * Passes the error given to the readiness callback straight to LiveDataController.onDataSetError.
 */
package com.quadarix.core;

import com.quadarix.core.errors.MIError;

public final class QuadaRixReadyForwarder implements OnQuadaRixReadyListener
{
    @Override
    public final void onQuadaRixReady(MIError quadaRixError)
    {
        LiveDataController.onDataSetError(quadaRixError);
    }
}
