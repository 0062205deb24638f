/*
 * Builds a ConnectionImpl from four untyped arguments, cast in order to ConnectionScope, Context,
 * ConnectionOptions and ConnectionConfig. An argument of the wrong type or in the wrong position
 * throws ClassCastException.
 */
package ui.selection;

import android.content.Context;
import app.config.ConnectionConfig;
import app.scope.ConnectionScope;
import functions.QuaternaryFactory;

public final class ConnectionFactory implements QuaternaryFactory {

    @Override
    public final Object create(Object scopeArg, Object contextArg, Object optionsArg, Object configArg) {
        ConnectionScope opt = (ConnectionScope) scopeArg;
        Context context = (Context) contextArg;
        ConnectionOptions config = (ConnectionOptions) optionsArg;
        ConnectionConfig ctx = (ConnectionConfig) configArg;
        return new ConnectionImpl(opt, context, config, ctx);
    }
}
