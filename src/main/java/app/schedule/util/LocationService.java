/*
 * Declares the remote location manager operations that LocationManagerProxy carries out over
 * Binder. Four methods return data: two return a CancelToken, one a Location and one a
 * LocationAvailability. The rest return nothing and report back through callback objects or not at
 * all. Several older entry points are marked @Deprecated next to their newer forms, such as
 * addGeofencesLegacy beside addGeofences.
 */
package app.schedule.util;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

import calls.IntentCallback;
import common.CancelToken;
import locations.ActivityTransitionRequest;
import locations.CurrentLocationRequest;
import locations.GeofencingRequests;
import locations.ListenerRequest;
import locations.LocationUpdatesIntentRequest;
import locations.LocationUpdatesRequest;
import locations.SettingsCheckRequest;

public interface LocationService extends IInterface {
    void addGeofences(GeofenceRequest geofenceRequest, LocationStatusCallback locationStatusCallback);

    @Deprecated
    void addGeofencesLegacy(GeofenceRequest geofenceRequest, LocationResultCallback locationResultCallback);

    /**
     * The returned token can be null, because the proxy yields null when the reply holds no
     * binder.
     */
    CancelToken getCurrentLocation(CurrentLocationRequest currentLocationRequest, ClientIdentity clientIdentity);

    @Deprecated
    CancelToken getCurrentLocationLegacy(CurrentLocationRequest currentLocationRequest, ResultListener resultListener);

    /**
     * It takes no arguments and returns the location directly from the reply.
     */
    @Deprecated
    Location getLastLocation();

    @Deprecated
    LocationAvailability getLocationAvailability(String str);

    @Deprecated
    void injectLocation(Location location);

    void registerGeofences(PendingIntent pendingIntent, GeofencingRequests geofencingRequests, PendingCallback pendingCallback);

    @Deprecated
    void registerLocationCallback(ListenerRequest listenerRequest, ResultListener resultListener);

    void removeActivityTransitionUpdates(PendingIntent pendingIntent, IntentCallback intentCallback);

    void removeActivityUpdates(ActivityCallback activityCallback);

    void removeGeofencesByIntent(PendingIntent pendingIntent);

    void removeLocationUpdates(PendingIntent pendingIntent, IntentCallback intentCallback);

    void requestActivityTransitionUpdates(ActivityTransitionRequest activityTransitionRequest, PendingIntent pendingIntent, IntentCallback intentCallback);

    /**
     * It has no callback parameter.
     */
    void requestLastLocation(ListenerRequest listenerRequest, ClientIdentity clientIdentity);

    /**
     * Parameters run identity, request, callback, and the proxy writes them in that order.
     */
    void requestLocationUpdates(ClientIdentity clientIdentity, LocationRequest locationRequest, LocationStatusCallback locationStatusCallback);

    void requestLocationUpdatesInternal(ClientIdentity clientIdentity, LocationStatusCallback locationStatusCallback);

    @Deprecated
    void requestLocationUpdatesLegacy(LocationUpdatesRequest locationUpdatesRequest, PendingIntent pendingIntent, LocationResultCallback locationResultCallback);

    void requestLocationUpdatesWithIntent(LocationUpdatesRequest locationUpdatesRequest, PendingIntent pendingIntent, LocationStatusCallback locationStatusCallback);

    void requestSettingsCheck(SettingsCheckRequest settingsCheckRequest, ClientIdentity clientIdentity);

    void sendLocation(Location location, LocationStatusCallback locationStatusCallback);

    @Deprecated
    void setLocationRestricted(boolean z);

    /**
     * It takes the type that LocationRequestInternalCreator rebuilds.
     */
    @Deprecated
    void setLocationSettingsRequest(LocationRequestInternal locationRequestInternal);

    void setLocationUpdatesIntent(LocationUpdatesIntentRequest locationUpdatesIntentRequest, PendingIntent pendingIntent, IntentCallback intentCallback);

    /**
     * The proxy sends the boolean as 1 or 0 ahead of the callback.
     */
    void setMockMode(boolean z, LocationStatusCallback locationStatusCallback);

    void flushLocations(FlushRequest flushRequest);
}
