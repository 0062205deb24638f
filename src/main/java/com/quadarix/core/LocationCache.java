/*
 * Loads a solution's locations as a LocationCollection through the RemoteDataCache base. The
 * constructor sets the cache settings and builds the request URL from the base path, language,
 * applied user roles and venue variant. setVariant and updateRoles each rebuild that URL, so the
 * next deliverTo loads with the new values. Both parsers read a JSON array of locations and put it
 * all in the collection's added list.
 */
package com.quadarix.core;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the locations of a solution, for all venues or for one venue, with the applied user roles.
 * The variant of this loader is the venue id.
 */
public class LocationCache extends RemoteDataCache {

    private final String language;
    private List<MPUserRole> userRoles = new ArrayList<>();

    public LocationCache(WeakReference contextRef, String solutionId, String language, String venueId) {
        super(contextRef, solutionId, venueId);
        this.language = language;
        this.keyed = true;
        this.fileTag = "_locations_";
        this.expiryMinutes = 1013;
        this.defaultErrorCode = 1014;
        // Field initializers have already run, so userRoles is the empty list here and the first
        // URL carries no roles until updateRoles is called.
        this.url = SyncUrls.locationsUrl(this.basePath, language, userRoles, this.variant);
    }

    @Override
    public void deliverTo(ObjectResultListener listener) {
        load(this.url, listener);
    }

    @Override
    public void setVariant(String venueId) {
        this.variant = venueId;
        this.url = SyncUrls.locationsUrl(this.basePath, language, userRoles, venueId);
    }

    /**
     * Takes the applied user roles into the URL. True when the roles changed, so a reload is due.
     */
    public boolean updateRoles(List<MPUserRole> roles) {
        // Copies the caller's list, so later changes to it do not reach the URL; a null list
        // counts as no roles.
        List<MPUserRole> newRoles = roles != null ? new ArrayList<>(roles) : new ArrayList<>();
        // Compares role keys in order, so the same keys reordered count as a change: [a, b]
        // followed by [b, a] returns true and triggers a reload.
        boolean changed = !keysOf(newRoles).equals(keysOf(userRoles));
        userRoles = newRoles;
        this.url = SyncUrls.locationsUrl(this.basePath, language, userRoles, this.variant);
        return changed;
    }

    private static List<String> keysOf(List<MPUserRole> roles) {
        List<String> keys = new ArrayList<>(roles.size());
        for (MPUserRole role : roles) {
            keys.add(role.getKey());
        }
        return keys;
    }

    @Override
    public LocationCollection getCachedValue() {
        return (LocationCollection) super.getCachedValue();
    }

    @Override
    public LocationCollection parseString(String json) {
        List<MPLocation> list = MPJsonParser.parse(json, new TypeToken<ArrayList<MPLocation>>() {
        }.getType());
        // When the parser yields null, the result is null rather than an empty collection; the
        // same holds for parseStream.
        return list != null ? new LocationCollection(list) : null;
    }

    @Override
    public LocationCollection parseStream(InputStream stream) {
        List<MPLocation> list = MPJsonParser.parse(stream, new TypeToken<ArrayList<MPLocation>>() {
        }.getType());
        return list != null ? new LocationCollection(list) : null;
    }
}
