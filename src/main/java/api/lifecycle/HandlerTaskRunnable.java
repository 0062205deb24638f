/*
 * Runnable that calls client.handleConnected when run, so the call can be queued on an executor or
 * handler.
 */
package api.lifecycle;

public final class HandlerTaskRunnable implements Runnable {
    public final ConnectedClient client;
    public HandlerTaskRunnable(ConnectedClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        client.handleConnected();
    }
}
