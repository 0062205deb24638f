/*
 * Holds a listener registration and an active flag for a LocationApiClient, and guards both with
 * its own monitor. accept snapshots the registration's callback and the flag, clears the
 * registration, then hands them to the ClientCallback. deactivate marks the holder inactive and
 * asks the host to unregister the current callback. setRegistration swaps in a new registration
 * and clears the old one.
 */
package app.schedule.util;

import calls.ListenerRegistration;
import calls.Registration;
import tasks.TaskCompletionSource;

public final class ListenerHolder implements Registration, Deliverable {
    public final ClientCallback callback;
    public boolean active;
    public ListenerRegistration registration;
    public final LocationApiClient host;

    public ListenerHolder(LocationApiClient locationApiClient, ListenerRegistration listenerRegistration, ClientCallback clientCallback) {
        this.host = locationApiClient;
        this.active = true;
        this.registration = listenerRegistration;
        this.callback = clientCallback;
    }

    @Override
    public final synchronized ListenerRegistration getRegistration() {
        return this.registration;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        LocationClient client = (LocationClient) obj;
        TaskCompletionSource taskSource = (TaskCompletionSource) obj2;
        ListenerRegistration.Callback callback;
        boolean z;
        // The callback and flag are read before clear() runs, and the ClientCallback is called
        // only after the lock is released, so the monitor is not held while it runs.
        synchronized (this) {
            ListenerRegistration registration = this.registration;
            callback = registration.callback;
            z = this.active;
            registration.clear();
        }
        // When there is no callback to deliver to, the task is completed with FALSE and the
        // ClientCallback is not called.
        if (callback == null) {
            taskSource.setResult(Boolean.FALSE);
        } else {
            this.callback.onClientReady(client, callback, z, taskSource);
        }
    }

    @Override
    public final synchronized void setRegistration(ListenerRegistration listenerRegistration) {
        ListenerRegistration listenerRegistration2 = this.registration;
        // Passing the instance that is already installed does nothing, so the current registration
        // is never cleared while it stays in place.
        if (listenerRegistration2 != listenerRegistration) {
            listenerRegistration2.clear();
            this.registration = listenerRegistration;
        }
    }

    @Override
    public final void deactivate() {
        ListenerRegistration.Callback callback;
        synchronized (this) {
            this.active = false;
            callback = this.registration.callback;
        }
        // The host is asked to unregister only when a callback exists; the flag is set to false
        // either way.
        if (callback != null) {
            this.host.unregisterListener(callback, 2441);
        }
    }
}
