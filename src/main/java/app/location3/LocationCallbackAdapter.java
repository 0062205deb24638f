/*
 * Bridges a Mapbox location callback to a listener by forwarding each non-null location it
 * receives.
 */
package app.location3;

import com.mapbox.common.location.GetLocationCallback;
import com.mapbox.common.location.Location;

public final class LocationCallbackAdapter implements GetLocationCallback {
    public final vy.s_2 listener;

    public LocationCallbackAdapter(vy.s_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run(Location location) {
        // A null result makes no call at all, so the listener never hears that no location was
        // available.
        if (location != null) {
            this.listener.h(location);
        }
    }
}
