/*
 * Captures a client and a code so that client.handleSuspended(code) can be deferred through any
 * executor or handler that accepts a Runnable.
 */
package api.lifecycle;

public final class DelayedCallRunnable implements Runnable {
    public final ConnectedClient client;
    public final int code;

    public DelayedCallRunnable(ConnectedClient client, int code) {
        this.client = client;
        this.code = code;
    }

    @Override
    public final void run() {
        client.handleSuspended(code);
    }
}
