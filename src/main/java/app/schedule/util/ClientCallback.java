/*
 * Interface that ListenerHolder.accept calls with the client, listener callback, active flag and
 * task source.
 */
package app.schedule.util;

import calls.ListenerRegistration;
import tasks.TaskCompletionSource;

public interface ClientCallback {
    void onClientReady(LocationClient client, ListenerRegistration.Callback callback, boolean active, TaskCompletionSource taskSource);
}
