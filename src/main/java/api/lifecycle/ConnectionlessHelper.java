/*
 * Ties an ApiManager to a lifecycle host. The constructor registers the helper with the host, and
 * onStart and onPause hand it to the manager while calls are pending. onStop detaches it. Failures
 * and notifications are forwarded to the manager, notifications as a handler message.
 */
package api.lifecycle;

import android.os.Handler;

import com.google.android.gms.common.GoogleApiAvailability;

public final class ConnectionlessHelper extends ErrorResolvingCallback {
    public final ApiManager manager;
    public final r.b_2 pendingCalls = new r.b_2<>(null);

    public ConnectionlessHelper(LifecycleHost host, ApiManager manager, GoogleApiAvailability availability) {
        super(host, availability);
        this.manager = manager;
        host.addCallback("ConnectionlessLifecycleHelper", this);
    }

    @Override
    public final void handleFailure(com.google.android.gms.common.b_2 result, int i) {
        manager.reportFailure(result, i);
    }

    @Override
    public final void notifyManager() {
        Handler handler = manager.handler;
        // Posting message 3 moves the work onto the manager's handler instead of running it on
        // this thread.
        handler.sendMessage(handler.obtainMessage(3));
    }

    @Override
    public final void onPause() {
        // The helper is registered only when pendingCalls holds something.
        if (!pendingCalls.isEmpty()) manager.registerHelper(this);
    }

    @Override
    public final void onStart() {
        started = true;
        if (!pendingCalls.isEmpty()) manager.registerHelper(this);
    }

    @Override
    public final void onStop() {
        started = false;
        ApiManager manager = this.manager;
        // The identity check under the shared lock leaves alone any helper that has replaced this
        // one, so stopping a stale helper cannot clear the current helper's keys.
        synchronized (ApiManager.lock) {
            if (manager.lifecycleHelper == this) {
                manager.lifecycleHelper = null;
                manager.helperKeys.clear();
            }
        }
    }
}
