/*
 * Factory hook of AbstractBuilder that builds a LocationClient from the given context, looper,
 * connection callbacks and two connection listeners.
 */
package app.schedule.util;

import android.content.Context;
import android.os.Looper;

import api.ServiceApi.AbstractBuilder;
import api.ServiceApi.ApiConfig.Options;
import api.ServiceApi.Client;
import calls.ConnectionListener;
import common.ConnectionCallbacks;

public final class LocationClientBuilder extends AbstractBuilder {
    @Override
    public final Client createClient(Context context, Looper looper, ConnectionCallbacks connectionCallbacks, Object obj, ConnectionListener connectionListener, ConnectionListener connectionListener2) {
        Options options = (Options) obj;
        // Each call returns a new client; nothing is cached in the builder.
        return new LocationClient(context, looper, connectionCallbacks, connectionListener, connectionListener2);
    }
}
