/*
 * Completes a pending location task from a location result, then asks the client to remove this
 * listener. The task is offered the last location in the delivered list, or null when the list is
 * empty.
 */
package app.schedule.util;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.location.LocationResult;

import java.util.List;

import calls.Lifecycles;
import locations.LocationCallbackStub;
import tasks.TaskCompletionSource;

public final class LastLocationCallback extends LocationCallbackStub {
    public final TaskCompletionSource taskSource;
    public final LocationClient client;

    public LastLocationCallback(LocationClient locationClient, TaskCompletionSource taskCompletionSource) {
        this.taskSource = taskCompletionSource;
        this.client = locationClient;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        List locations = locationResult.locations;
        int size = locations.size();
        Location location;
        // With three locations, size drops to 2 and index 2 is read; an empty list gives null
        // instead of an index error.
        if (size == 0) {
            location = null;
        } else {
            size--;
            location = (Location) locations.get(size);
        }
        this.taskSource.trySetResult(location);
        // The removal key pairs this instance with a fixed tag, and a RemoteException is swallowed
        // because the task result was already offered above.
        try {
            this.client.removeListener(Lifecycles.createKey(this, "GetCurrentLocation"), false, new TaskCompletionSource());
        } catch (RemoteException unused) {
        }
    }
}
