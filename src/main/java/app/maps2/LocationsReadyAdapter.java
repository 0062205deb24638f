/*
 * Adapts a locations-ready listener to a LocationsCallback by forwarding each result list to the
 * callback, with a null list replaced by an empty list.
 */
package app.maps2;

import app.analytics2.LocationsCallback;

import com.quadarix.core.OnLocationsReadyListener;
import com.quadarix.core.errors.MIError;

import java.util.List;

import kotlin.collections.EmptyList;

public final class LocationsReadyAdapter implements OnLocationsReadyListener {

    public final LocationsCallback callback;

    public LocationsReadyAdapter(LocationsCallback locationsCallback) {
        this.callback = locationsCallback;
    }

    @Override
    public final void onLocationsReady(List list, MIError error) {
        List locations;
        if (list == null) {
            EmptyList emptyList = EmptyList.INSTANCE;
            locations = emptyList;
        } else {
            locations = list;
        }
        LocationsCallback locationsCallback = this.callback;
        locationsCallback.invoke(locations);
    }
}
