/*
 * Routes sign-in events to ClientCallbacks: a suspension goes to the manager's ConnectedClient,
 * and a failure goes to callbacks.onFailure. The constructor reads scopes from settings and uses
 * the default client factory. client and callbacks are assigned elsewhere and must be set before
 * b, a or i runs.
 */
package api.lifecycle;

import android.content.Context;
import android.os.Handler;

import java.util.Set;

public final class SignInCallbacks extends u9.d_2 implements p8.g_2.a_2, p8.g_2.b_2 {
    public static final t9.b_2 defaultClientFactory = t9.e_2.a;

    public final Context context;
    public final Handler handler;

    public final Set scopes;

    public final r8.d_2 settings;

    public t9.f_2 client;

    public ClientCallbacks callbacks;

    public final t9.b_2 clientFactory;

    public SignInCallbacks(Context context, e9.h_2 handler, r8.d_2 settings) {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
        this.context = context;
        this.handler = handler;
        this.settings = settings;
        this.scopes = settings.b;
        this.clientFactory = defaultClientFactory;
    }

    @Override
    public final void a(int i) {
        ClientCallbacks clientCallbacks = this.callbacks;
        // The client is looked up by the apiKey held in callbacks; when no client is registered
        // under that key, the event is dropped.
        ConnectedClient signInClient = (ConnectedClient) clientCallbacks.manager.clients.get(clientCallbacks.apiKey);
        if (signInClient != null) {
            // A client flagged failsOnSuspend is failed with a new b_2 of code 17 instead of being
            // suspended.
            if (signInClient.failsOnSuspend) {
                signInClient.failConnection(new com.google.android.gms.common.b_2(17, null, null));
            } else {
                signInClient.onSuspended(i);
            }
        }
    }

    @Override
    public final void b() {
        // The client's k method receives these callbacks, so client must already be assigned.
        client.k(this);
    }

    @Override
    public final void i(com.google.android.gms.common.b_2 result) {
        callbacks.onFailure(result);
    }
}
