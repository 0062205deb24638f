/*
 * Client-side Binder proxy for the remote location manager service. Every method fills a parcel
 * from obtainParcel with its arguments in a fixed order and sends it under a numeric transaction
 * code. The void methods go through call. The four methods that return data use callWithReply,
 * read the answer from the reply parcel and recycle it before returning. Parcelable arguments go
 * through ParcelUtils.writeParcelable, and callback objects are written as strong binders so the
 * service can call back into this process.
 */
package app.schedule.util;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

import calls.IntentCallback;
import common.CancelToken;
import common.CancelTokenProxy;
import locations.ActivityTransitionRequest;
import locations.CurrentLocationRequest;
import locations.GeofencingRequests;
import locations.ListenerRequest;
import locations.LocationUpdatesIntentRequest;
import locations.LocationUpdatesRequest;
import locations.SettingsCheckRequest;

public final class LocationManagerProxy extends ProxyBase implements LocationService {
    public LocationManagerProxy(IBinder iBinder) {
        // The descriptor string is handed to ProxyBase together with the remote binder that every
        // call is sent through.
        super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void addGeofences(GeofenceRequest geofenceRequest, LocationStatusCallback locationStatusCallback) {
        Parcel parcel = obtainParcel();
        // The request is written first and the callback binder second; the remote side reads in
        // that order, so swapping the writes would break decoding.
        ParcelUtils.writeParcelable(parcel, geofenceRequest);
        parcel.writeStrongBinder(locationStatusCallback);
        call(parcel, 98);
    }

    @Override
    public final CancelToken getCurrentLocation(CurrentLocationRequest currentLocationRequest, ClientIdentity clientIdentity) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, currentLocationRequest);
        ParcelUtils.writeParcelable(parcel, clientIdentity);
        // The reply holds a cancel token binder, or null when the service returns none, and then
        // this method returns null.
        Parcel reply = callWithReply(parcel, 92);
        IBinder iBinder = reply.readStrongBinder();
        int flag = CancelToken.Stub.initFlag;
        CancelToken cancelToken;
        if (iBinder == null) {
            cancelToken = null;
        } else {
            // queryLocalInterface returns the token object itself when it lives in this process;
            // otherwise the binder is wrapped in a CancelTokenProxy for cross-process calls.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
            cancelToken = localInterface instanceof CancelToken ? (CancelToken) localInterface
                    : new CancelTokenProxy(iBinder, "com.google.android.gms.common.internal.ICancelToken");
        }
        // The reply is recycled only after the binder has been read out of it.
        reply.recycle();
        return cancelToken;
    }

    @Override
    public final void requestLocationUpdates(ClientIdentity clientIdentity, LocationRequest locationRequest, LocationStatusCallback locationStatusCallback) {
        Parcel parcel = obtainParcel();
        // Unlike getCurrentLocation and requestLastLocation, the identity is written before the
        // request here, and that order has to stay.
        ParcelUtils.writeParcelable(parcel, clientIdentity);
        ParcelUtils.writeParcelable(parcel, locationRequest);
        parcel.writeStrongBinder(locationStatusCallback);
        call(parcel, 88);
    }

    @Override
    public final void requestActivityTransitionUpdates(ActivityTransitionRequest activityTransitionRequest, PendingIntent pendingIntent, IntentCallback intentCallback) {
        Parcel parcel = obtainParcel();
        // The request goes first, then the pending intent, then the IntentCallback binder, which
        // is the same callback type the two intent-based removal calls take.
        ParcelUtils.writeParcelable(parcel, activityTransitionRequest);
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        parcel.writeStrongBinder(intentCallback);
        call(parcel, 70);
    }

    @Override
    public final void removeGeofencesByIntent(PendingIntent pendingIntent) {
        Parcel parcel = obtainParcel();
        // Only the pending intent is sent, and no callback binder is written.
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        call(parcel, 6);
    }

    @Override
    public final void registerGeofences(PendingIntent pendingIntent, GeofencingRequests geofencingRequests, PendingCallback pendingCallback) {
        Parcel parcel = obtainParcel();
        // Here the pending intent comes before the geofencing request, and the reply binder is a
        // PendingCallback rather than a status callback.
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        ParcelUtils.writeParcelable(parcel, geofencingRequests);
        parcel.writeStrongBinder(pendingCallback);
        call(parcel, 79);
    }

    @Override
    public final void addGeofencesLegacy(GeofenceRequest geofenceRequest, LocationResultCallback locationResultCallback) {
        Parcel parcel = obtainParcel();
        // Same argument layout as addGeofences, but with a LocationResultCallback binder and a
        // different transaction code.
        ParcelUtils.writeParcelable(parcel, geofenceRequest);
        parcel.writeStrongBinder(locationResultCallback);
        call(parcel, 74);
    }

    @Override
    public final void requestLastLocation(ListenerRequest listenerRequest, ClientIdentity clientIdentity) {
        Parcel parcel = obtainParcel();
        // Only parcelables are written, with no callback binder, and the method returns nothing.
        ParcelUtils.writeParcelable(parcel, listenerRequest);
        ParcelUtils.writeParcelable(parcel, clientIdentity);
        call(parcel, 90);
    }

    @Override
    public final void setMockMode(boolean z, LocationStatusCallback locationStatusCallback) {
        Parcel parcel = obtainParcel();
        int i = ParcelUtils.initFlag;
        // The flag travels as an int, 1 for true and 0 for false, followed by the callback binder.
        parcel.writeInt(z ? 1 : 0);
        parcel.writeStrongBinder(locationStatusCallback);
        call(parcel, 84);
    }

    @Override
    public final void removeActivityUpdates(ActivityCallback activityCallback) {
        Parcel parcel = obtainParcel();
        int i = ParcelUtils.initFlag;
        // The callback binder is the only thing written.
        parcel.writeStrongBinder(activityCallback);
        call(parcel, 67);
    }

    @Override
    public final void removeActivityTransitionUpdates(PendingIntent pendingIntent, IntentCallback intentCallback) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        parcel.writeStrongBinder(intentCallback);
        call(parcel, 73);
    }

    @Override
    public final void removeLocationUpdates(PendingIntent pendingIntent, IntentCallback intentCallback) {
        Parcel parcel = obtainParcel();
        // Same pending intent and IntentCallback layout as removeActivityTransitionUpdates, but
        // sent under a different code.
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        parcel.writeStrongBinder(intentCallback);
        call(parcel, 69);
    }

    @Override
    public final void setLocationUpdatesIntent(LocationUpdatesIntentRequest locationUpdatesIntentRequest, PendingIntent pendingIntent, IntentCallback intentCallback) {
        Parcel parcel = obtainParcel();
        // The request goes first, then the pending intent, then the IntentCallback binder.
        ParcelUtils.writeParcelable(parcel, locationUpdatesIntentRequest);
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        parcel.writeStrongBinder(intentCallback);
        call(parcel, 72);
    }

    @Override
    public final void requestLocationUpdatesWithIntent(LocationUpdatesRequest locationUpdatesRequest, PendingIntent pendingIntent, LocationStatusCallback locationStatusCallback) {
        Parcel parcel = obtainParcel();
        // Same layout as requestLocationUpdatesLegacy, but it takes a LocationStatusCallback and
        // uses its own code.
        ParcelUtils.writeParcelable(parcel, locationUpdatesRequest);
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        parcel.writeStrongBinder(locationStatusCallback);
        call(parcel, 97);
    }

    @Override
    public final void requestLocationUpdatesInternal(ClientIdentity clientIdentity, LocationStatusCallback locationStatusCallback) {
        Parcel parcel = obtainParcel();
        // The identity and the status callback are sent with no request object.
        ParcelUtils.writeParcelable(parcel, clientIdentity);
        parcel.writeStrongBinder(locationStatusCallback);
        call(parcel, 89);
    }

    @Override
    public final void flushLocations(FlushRequest flushRequest) {
        Parcel parcel = obtainParcel();
        // The flush request is the only argument.
        ParcelUtils.writeParcelable(parcel, flushRequest);
        call(parcel, 75);
    }

    @Override
    public final LocationAvailability getLocationAvailability(String str) {
        Parcel parcel = obtainParcel();
        // The string is written as-is; Parcel.writeString also accepts null.
        parcel.writeString(str);
        Parcel reply = callWithReply(parcel, 34);
        // The answer is read through ParcelUtils.readParcelable with the LocationAvailability
        // creator before the reply is recycled.
        LocationAvailability locationAvailability = (LocationAvailability) ParcelUtils.readParcelable(reply, LocationAvailability.CREATOR);
        reply.recycle();
        return locationAvailability;
    }

    @Override
    public final CancelToken getCurrentLocationLegacy(CurrentLocationRequest currentLocationRequest, ResultListener resultListener) {
        Parcel parcel = obtainParcel();
        // The token is handled as in getCurrentLocation, but the listener is sent as a binder in
        // place of a client identity.
        ParcelUtils.writeParcelable(parcel, currentLocationRequest);
        parcel.writeStrongBinder(resultListener);
        Parcel reply = callWithReply(parcel, 87);
        IBinder iBinder = reply.readStrongBinder();
        int flag = CancelToken.Stub.initFlag;
        CancelToken cancelToken;
        if (iBinder == null) {
            cancelToken = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
            cancelToken = localInterface instanceof CancelToken ? (CancelToken) localInterface
                    : new CancelTokenProxy(iBinder, "com.google.android.gms.common.internal.ICancelToken");
        }
        reply.recycle();
        return cancelToken;
    }

    @Override
    public final Location getLastLocation() {
        // Nothing is written beyond what obtainParcel prepares, and the location is read from the
        // reply with the Location creator.
        Parcel reply = callWithReply(obtainParcel(), 7);
        Location location = (Location) ParcelUtils.readParcelable(reply, Location.CREATOR);
        reply.recycle();
        return location;
    }

    @Override
    public final void injectLocation(Location location) {
        Parcel parcel = obtainParcel();
        // The location is the only argument and no callback is written; compare sendLocation
        // below.
        ParcelUtils.writeParcelable(parcel, location);
        call(parcel, 13);
    }

    @Override
    public final void registerLocationCallback(ListenerRequest listenerRequest, ResultListener resultListener) {
        Parcel parcel = obtainParcel();
        // The listener request is written before the result listener binder.
        ParcelUtils.writeParcelable(parcel, listenerRequest);
        parcel.writeStrongBinder(resultListener);
        call(parcel, 82);
    }

    @Override
    public final void requestLocationUpdatesLegacy(LocationUpdatesRequest locationUpdatesRequest, PendingIntent pendingIntent, LocationResultCallback locationResultCallback) {
        Parcel parcel = obtainParcel();
        // The request goes first, then the pending intent, then the LocationResultCallback binder.
        ParcelUtils.writeParcelable(parcel, locationUpdatesRequest);
        ParcelUtils.writeParcelable(parcel, pendingIntent);
        parcel.writeStrongBinder(locationResultCallback);
        call(parcel, 57);
    }

    @Override
    public final void requestSettingsCheck(SettingsCheckRequest settingsCheckRequest, ClientIdentity clientIdentity) {
        Parcel parcel = obtainParcel();
        // The settings request is written before the client identity.
        ParcelUtils.writeParcelable(parcel, settingsCheckRequest);
        ParcelUtils.writeParcelable(parcel, clientIdentity);
        call(parcel, 91);
    }

    @Override
    public final void sendLocation(Location location, LocationStatusCallback locationStatusCallback) {
        Parcel parcel = obtainParcel();
        // Unlike injectLocation, a status callback binder follows the location, and a different
        // code is used.
        ParcelUtils.writeParcelable(parcel, location);
        parcel.writeStrongBinder(locationStatusCallback);
        call(parcel, 85);
    }

    @Override
    public final void setLocationRestricted(boolean z) {
        Parcel parcel = obtainParcel();
        int i = ParcelUtils.initFlag;
        // The boolean is sent as 1 or 0, with no callback.
        parcel.writeInt(z ? 1 : 0);
        call(parcel, 12);
    }

    @Override
    public final void setLocationSettingsRequest(LocationRequestInternal locationRequestInternal) {
        Parcel parcel = obtainParcel();
        // It sends the same LocationRequestInternal type that LocationRequestInternalCreator
        // rebuilds from a parcel.
        ParcelUtils.writeParcelable(parcel, locationRequestInternal);
        call(parcel, 59);
    }
}
