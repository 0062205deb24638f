/*
 * Runnable that, when run, passes a new b_2 built with code 4 to the client's callbacks through
 * onFailure.
 */
package api.lifecycle;

public final class ClientFailureRunnable implements Runnable {
    public final SignInCallbacks client;
    public ClientFailureRunnable(SignInCallbacks client) {
        this.client = client;
    }

    @Override
    public final void run() {
        client.callbacks.onFailure(new com.google.android.gms.common.b_2(4, null, null));
    }
}
