/*
 * Forwards connectivity changes to the manager by posting message 1 with the boxed flag to its
 * handler, so the change is handled on that handler's thread.
 */
package api.lifecycle;

import android.os.Handler;

public final class ConnectivityListener implements StateMonitor.Listener {
    public final ApiManager manager;

    public ConnectivityListener(ApiManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onChanged(boolean b) {
        Handler handler = this.manager.handler;
        handler.sendMessage(handler.obtainMessage(1, b));
    }
}
