/*
 * Wraps an n8.l_2 call as a ClientTask. Running it hands the connected client's apiClient to the
 * call's h method, and each error is turned into a Status passed to the call's i method. track
 * records the call in a PendingResultsRegistry and attaches a listener that can drop that record
 * again.
 */
package api.lifecycle;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import io.sentry.android.core.d2_2;

import java.util.Map;

public final class ApiCallRunner extends ClientTask {
    public final n8.l_2 apiCall;

    public ApiCallRunner(n8.l_2 apiCall) {
        super(1);
        this.apiCall = apiCall;
    }

    @Override
    public final void fail(Status status) {
        // An IllegalStateException raised while reporting is handed to d2_2.g with this tag rather
        // than rethrown.
        try {
            apiCall.i(status);
        } catch (IllegalStateException e) {
            d2_2.g("ApiCallRunner", "Exception reporting failure", e);
        }
    }

    @Override
    public final void failWithException(Exception exception) {
        // w0_2.b builds the message from the exception's simple class name, a colon separator and
        // its localized message.
        Status status = new Status(10, io.sentry.android.core.w0_2.b(exception.getClass().getSimpleName(), ": ", exception.getLocalizedMessage()), null, null);
        try {
            apiCall.i(status);
        } catch (IllegalStateException e) {
            d2_2.g("ApiCallRunner", "Exception reporting failure", e);
        }
    }

    @Override
    public final void run(ConnectedClient client) throws DeadObjectException {
        try {
            com.google.android.gms.common.api.internal.a_2 callback = this.apiCall;
            p8.a_2.f_2 api = client.apiClient;

            try {
                callback.h(api);
            } catch (DeadObjectException err) {
                Status status = new Status(8, err.getLocalizedMessage(), null, null);
                callback.i(status);
                throw err;
            } catch (RemoteException err) {
                Status status2 = new Status(8, err.getLocalizedMessage(), null, null);
                callback.i(status2);
            }
        } catch (RuntimeException err) {
            failWithException(err);
        }
    }

    @Override
    public final void track(PendingResultsRegistry registry, boolean b) {
        Boolean bool = b;
        Map map = registry.pendingResults;
        n8.l_2 apiCall = this.apiCall;
        // failAll checks this flag later when its remove argument is false.
        map.put(apiCall, bool);
        // The listener removes this same entry from pendingResults when its a(Status) is called.
        apiCall.a(new PendingRemovalListener(registry, apiCall));
    }
}
