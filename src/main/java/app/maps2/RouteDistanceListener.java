/*
 * Listens for a route result and sends one integer distance into a producer channel. On success it
 * stores the route on the owning client and offers the distance in feet, rounded to the nearest
 * integer. On an error or a missing route it offers 0 instead.
 */
package app.maps2;

import com.quadarix.core.MPRoute;
import com.quadarix.core.OnRouteResultListener;
import com.quadarix.core.errors.MIError;

import kotlin.math.MathKt;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.SendChannel;

public final class RouteDistanceListener implements OnRouteResultListener {

    public final ZendaBexClient owner;
    public final ProducerScope callback;

    public RouteDistanceListener(ZendaBexClient zendaBexClient, ProducerScope resultProvider) {
        this.owner = zendaBexClient;
        this.callback = resultProvider;
    }

    @Override
    public final void onRouteResult(MPRoute route, MIError error) {
        SendChannel resultSink = this.callback;
        // Either an error or a null route alone is enough to send 0 and skip storing the route.
        if (error != null || route == null) {
            resultSink.offer(0);
            return;
        }
        // The route is stored before the distance is offered; for example, a 100 m route yields
        // 328.084 ft, which rounds to 328.
        this.owner.setRoute(route);
        // Route distance converted from metres to feet.
        resultSink.offer(MathKt.roundToInt(route.getDistance() * 3.28084d));
    }
}
