/*
 * Runnable that picks one of two unrelated jobs by kind and casts its three untyped slots to the
 * types that job needs. Kind 0 runs DistanceMatrixService.executeRequest with an HttpRequest and
 * an HttpResultListener; every other kind calls the Sentry integration's u method with a w6_2 and
 * a string.
 */
package com.quadarix.mapbox.services.distancematrix;

import http.HttpRequest;

import com.quadarix.mapbox.services.HttpResultListener;

import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.w6_2;

public final class DistanceMatrixTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Selects the branch in run; a slot whose runtime type does not match its branch throws
     * ClassCastException there.
     */
    public final int kind;

    public DistanceMatrixTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DistanceMatrixService.executeRequest((DistanceMatrixService)first, (HttpRequest)second, (HttpResultListener)third);
                return;
            default:
                {
                    EnvelopeFileObserverIntegration integration = (EnvelopeFileObserverIntegration)first;
                    w6_2 w6 = (w6_2)second;
                    String str = (String)third;
                    // hold the integration's lock while starting, unless it was already closed
                    io.sentry.util.a_2.a_3 l = integration.d.a();
                    try {
                        if (!integration.c)
                            integration.u(w6, str);
                    } catch (Throwable th) {
                        try {
                            l.close();
                        } catch (Throwable th1) {
                            th.addSuppressed(th1);
                        }
                        throw th;
                    }
                    l.close();
                    return;
                }
        }
    }
}
