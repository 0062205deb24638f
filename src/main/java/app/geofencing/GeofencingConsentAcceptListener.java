/*
 * Reacts to a click in a geofencing consent dialog, whichever button triggered it, by recording
 * consent as granted through the owner's MapGeofencingConsent with the stored callback and then
 * cancelling the dialog.
 */
package app.geofencing;

import android.content.DialogInterface;

import com.mapbox.maps.ConsentCallback;
import com.mapbox.maps.geofencing.MapGeofencingConsent;

public final class GeofencingConsentAcceptListener implements DialogInterface.OnClickListener {

    public final GeofencingConsentController owner;

    public final ConsentCallback callback;

    public GeofencingConsentAcceptListener(GeofencingConsentController geofencingConsentController, ConsentCallback consentCallback) {
        this.owner = geofencingConsentController;
        this.callback = consentCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GeofencingConsentController geofencingConsentController = this.owner;
        MapGeofencingConsent consent = geofencingConsentController.geofencingConsent;
        // The owner's consent object is read at click time; when it is null nothing is recorded,
        // but the dialog is still cancelled.
        if (consent != null) {
            consent.setUserConsent(true, this.callback);
        }
        dialogInterface.cancel();
    }
}
