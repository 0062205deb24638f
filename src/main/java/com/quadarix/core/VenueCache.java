/*
 * Fetches a solution's venues through RemoteDataCache for one language and parses the JSON array
 * into an MPVenueCollection.
 */
package com.quadarix.core;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the venues of a solution for one language.
 */
class VenueCache extends RemoteDataCache {

    public VenueCache(WeakReference contextRef, String solutionId, String language) {
        super(contextRef, solutionId, language);
        this.keyed = true;
        this.fileTag = "_venues_";
        this.expiryMinutes = 1007;
        this.defaultErrorCode = 1008;
        // The URL comes from basePath and the current language; setVariant rebuilds it when the
        // language changes.
        this.url = SyncUrls.venuesUrl(this.basePath, this.variant);
    }

    @Override
    public void deliverTo(ObjectResultListener listener) {
        load(this.url, listener);
    }

    @Override
    public void setVariant(String language) {
        this.variant = language;
        // Without this, the next deliverTo would still load the previous language's URL.
        this.url = SyncUrls.venuesUrl(this.basePath, language);
    }

    @Override
    public MPVenueCollection parseString(String json) {
        // The TypeToken subclass carries the generic ArrayList<MPVenue> type to the parser at run
        // time.
        List<MPVenue> list = MPJsonParser.parse(json, new TypeToken<ArrayList<MPVenue>>() {
        }.getType());
        // A failed parse yields null, not an empty collection.
        return list != null ? new MPVenueCollection(list) : null;
    }

    @Override
    public MPVenueCollection parseStream(InputStream stream) {
        List<MPVenue> list = MPJsonParser.parse(stream, new TypeToken<ArrayList<MPVenue>>() {
        }.getType());
        return list != null ? new MPVenueCollection(list) : null;
    }
}
